import static org.junit.Assert.assertSame;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts KaInit once in headless MicroEmulator and drives it as the handset would: keys, paints and the game loop's ticks
class Handset {
	static KaInit game;

	static KaInit start() {
		if(game == null) {
			// One game is started for all tests and its state carries over, so each test sets what
			// it relies on.
			Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false", "KaInit"});
			game = (KaInit) MIDletBridge.getCurrentMIDlet();
			// With the loop cancelled, it runs only when tick queues it.
			game.appState.cancel();
		}
		return game;
	}

	// runs the game loop n times on the handset's event thread, where it paints, so that paints never race
	static void tick(int n) throws InterruptedException {
		for(int i = 0; i < n; i++) {
			game.display.callSerially(game.appState);
		}
		// callSerially returns at once, so this waits for the queued runs to finish.
		settle();
	}

	// the key that gives this game action
	static int code(int gameAction) {
		return game.menu.getKeyCode(gameAction);
	}

	// the handset paints the menu now, as it does after each tick
	static void paintMenu() throws InterruptedException {
		assertShows(game.menu);
		game.menu.repaint();
		settle();
	}

	// waits until the handset's event thread has done what is queued on it (paints, setCurrent)
	static void settle() throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		game.display.callSerially(new Runnable() {
			public void run() {
				latch.countDown();
			}
		});
		// After 5 seconds await returns false without failing, and the caller goes on.
		latch.await(5, TimeUnit.SECONDS);
	}

	// waits for the queued setCurrent calls, then checks what the handset shows
	static void assertShows(Displayable expected) throws InterruptedException {
		// Polls for at most 100 × 20 ms = 2 seconds before asserting.
		for(int i = 0; i < 100 && game.display.getCurrent() != expected; i++) {
			Thread.sleep(20);
		}
		assertSame(expected, game.display.getCurrent());
	}

	// lets the running LoadTask end, then ticks the loading screen until it hands on
	static void load() throws Exception {
		LoadTask task = game.loadTask;
		// Waits up to 10 seconds, then ticks at most 20 times; if the task is never replaced it
		// returns without failing.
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
		// Screen 2 is the sound question, so the next FIRE gives the main menu (screen 3).
		MenuCanvas.screen = 2;
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
	}

	// Start Game, through the story and the level screen
	static void startGame() throws Exception {
		toMainMenu();
		// Start Game, the story and the level screen take one FIRE each.
		game.menu.keyPressed(code(Canvas.FIRE));
		game.menu.keyPressed(code(Canvas.FIRE));
		game.menu.keyPressed(code(Canvas.FIRE));
		load();
	}

	// the end of a game: the menu's screen 40 loaded as GameTimerTask loads it
	static void toSubmitScreen(int score) throws Exception {
		game.screen.shownScore = score;
		MenuCanvas.screen = 40;
		game.loadTask = new LoadTask(game, 4);
		game.loadTask.start();
		game.appState.mode = 2;
		load();
	}
}
