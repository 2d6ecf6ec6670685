// Stand-in for the game's high-score server (the backend of the Global Scorecard), which can't be had here.
// Run from the project's root: java stubs/HighScoreServer.java PORT
// The game reaches it through the emulator JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// It answers from stubs/highscores.txt ("name score" a line, best first) in the form LoadTask parses:
// entries separated by "~~", led by "<name>, your rank is N" when the query's name is listed, then "{" and entries + 1.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class HighScoreServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String name = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String param : query == null ? new String[0] : query.split("&")) {
				if (param.startsWith("name=")) {
					name = URLDecoder.decode(param.substring(5), StandardCharsets.UTF_8);
				}
			}
			List<String> players = Files.readAllLines(Paths.get("stubs", "highscores.txt"));
			players.removeIf(String::isBlank);
			StringBuilder body = new StringBuilder();
			int entries = 0;
			for (int i = 0; i < players.size(); i++) {
				if (players.get(i).substring(0, players.get(i).lastIndexOf(' ')).equalsIgnoreCase(name)) {
					body.append(name).append(", your rank is ").append(i + 1).append("~~");
					entries++;
				}
			}
			for (int i = 0; i < players.size(); i++) {
				body.append(i + 1).append(". ").append(players.get(i)).append("~~");
				entries++;
			}
			body.append('{').append(entries + 1);
			byte[] bytes = body.toString().getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("high-score stand-in on 127.0.0.1:" + args[0]);
	}
}
