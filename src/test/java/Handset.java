import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts KaInit once in headless MicroEmulator and drives it as the handset would: keys, paints and the game loop's ticks
class Handset {
	static KaInit game;

	static KaInit start() {
		if(game == null) {
			Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false", "KaInit"});
			game = (KaInit) MIDletBridge.getCurrentMIDlet();
			game.appState.cancel();
		}
		return game;
	}

	static void tick(int n) {
		for(int i = 0; i < n; i++) {
			game.appState.run();
		}
	}

	// the key that gives this game action
	static int code(int gameAction) {
		return game.menu.getKeyCode(gameAction);
	}

	static void paintMenu() {
		game.menu.paint(Image.createImage(176, 208).getGraphics());
	}

	// what the handset shows, once the queued setCurrent calls have run
	static Displayable current() throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		game.display.callSerially(new Runnable() {
			public void run() {
				latch.countDown();
			}
		});
		latch.await(5, TimeUnit.SECONDS);
		return game.display.getCurrent();
	}

	// lets the running LoadTask end, then ticks the loading screen until it hands on
	static void load() throws Exception {
		LoadTask task = game.loadTask;
		task.join(10000);
		for(int i = 0; i < 20 && game.loadTask == task; i++) {
			tick(1);
		}
	}

	// the intro's FIRE, as after start-up: the main menu with its first entry selected
	static void toMainMenu() throws Exception {
		game.screen.resetState();
		game.screen.quitting = false;
		game.appState.mode = 0;
		game.display.setCurrent(game.menu);
		MenuCanvas.screen = 2;
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
	}

	// Start Game, through the story and the level screen
	static void startGame() throws Exception {
		toMainMenu();
		game.menu.keyPressed(code(Canvas.FIRE));
		game.menu.keyPressed(code(Canvas.FIRE));
		game.menu.keyPressed(code(Canvas.FIRE));
		load();
	}

	// the end of a game: the menu's screen 40 loaded as GameTimerTask loads it
	static void toSubmitScreen(int score) throws Exception {
		game.screen.boostCount = score;
		MenuCanvas.screen = 40;
		game.loadTask = new LoadTask(game, 4);
		game.loadTask.start();
		game.appState.mode = 2;
		load();
	}
}
