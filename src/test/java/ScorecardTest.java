/*
 * Tests the Global Scorecard fetch against a local HTTP server that the emulator reaches through
 * the http.proxyHost and http.proxyPort properties. The server answers every path with a fixed
 * body. The proxy properties are cleared after each test so later tests go back to direct
 * connections.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScorecardTest extends Handset {

	@BeforeClass
	public static void setUp() {
		start();
	}

	@After
	public void noProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	// Global Scorecard, then * on its notice
	private static void fetchScorecard() throws Exception {
		toMainMenu();
		// Four downs select the fifth entry, the scorecard notice on screen 14; star starts the
		// fetch as a load.
		for(int i = 0; i < 4; i++) {
			game.menu.keyPressed(code(Canvas.DOWN));
		}
		game.menu.keyPressed(code(Canvas.FIRE));
		assertEquals(14, MenuCanvas.screen);
		game.menu.keyPressed(Canvas.KEY_STAR);
		load();
		assertShows(game.menu);
	}

	// Global Scorecard, then * on its notice, answered by a server with this body
	private static void fetchScorecard(final String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the proxy is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte bytes[] = body.getBytes("ISO-8859-1");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		try {
			proxyTo(server.getAddress().getPort());
			fetchScorecard();
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void globalScorecardShowsTheRankLineAndTheRows() throws Exception {
		// Seven entries, a rank line and six rows, each ending in ~~, then { and 8, one more than
		// the entries; the rank line becomes the header and the rows the entries of screen 20.
		fetchScorecard("Ann, your rank is 2~~1. Bo 90~~2. Ann 80~~3. Cy 70~~4. Di 60~~5. Ed 50~~6. Flo 40~~{8");
		assertEquals(20, MenuCanvas.screen);
		assertEquals("Ann, your rank is 2", game.menu.header);
		assertArrayEquals(new String[] {"1. Bo 90", "2. Ann 80", "3. Cy 70", "4. Di 60", "5. Ed 50", "6. Flo 40"}, game.menu.entries);
		paintMenu();
	}

	@Test
	public void withTheServerDownTheMainMenuComesBackWithItsOwnEntries() throws Exception {
		// A socket opened and closed at once leaves a port with no listener, so the connection
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxyTo(closed.getLocalPort());
		fetchScorecard();
		assertEquals(3, MenuCanvas.screen);
		// the fifth entry is still selected: one down is About, the sixth of seven
		game.menu.keyPressed(code(Canvas.DOWN));
		game.menu.keyPressed(code(Canvas.FIRE));
		assertEquals(15, MenuCanvas.screen);
	}

	@Test
	public void anAnswerWithFewerEntriesThanItsCountBringsTheMainMenuBack() throws Exception {
		// Two entries against {9, which stands for eight, is rejected and the main menu comes
		// back.
		fetchScorecard("1. Bo 90~~2. Ann 80~~{9");
		assertEquals(3, MenuCanvas.screen);
	}
}
