/*
 * Tests that drive the menus through Handset: start-up and the sound question, the sound entry,
 * Start Game, the in-game menu and recording a score. The one MIDlet is shared by every test, so
 * each test sets up the screen, mode and tables it depends on before pressing keys.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuJobsTest extends Handset {

	@BeforeClass
	public static void setUp() {
		start();
	}

	@Test
	public void startUpFillsTheBarAsksForSoundAndReachesTheMainMenu() throws Exception {
		// The screen, mode and display are set by hand because an earlier test may have left the
		// shared game anywhere.
		MenuCanvas.screen = -1;
		game.menu.setScreen(0);
		game.appState.mode = 0;
		game.display.setCurrent(game.menu);
		// Ten ticks are enough for start-up to reach screen 1, the sound question.
		tick(10);
		assertEquals(1, MenuCanvas.screen);
		// Star answers yes: sound is switched on and screen 2 follows.
		game.menu.keyPressed(Canvas.KEY_STAR);
		assertTrue(game.soundSettings.enabled);
		assertEquals(2, MenuCanvas.screen);
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
		assertEquals(3, MenuCanvas.screen);
		assertShows(game.menu);
	}

	@Test
	public void soundEntrySwitchesSoundAndSetsTheVolumeWithinItsBar() throws Exception {
		toMainMenu();
		game.soundSettings.enabled = true;
		game.soundSettings.volume = 3;
		// Two downs from the first entry select the third, the sound entry; volume starts at 3, so
		// three RIGHTs would pass 5 if the bar did not stop there.
		game.menu.keyPressed(code(Canvas.DOWN));
		game.menu.keyPressed(code(Canvas.DOWN));
		for(int i = 0; i < 3; i++) {
			game.menu.keyPressed(code(Canvas.RIGHT));
		}
		assertEquals(5, game.soundSettings.volume);
		game.menu.keyPressed(code(Canvas.LEFT));
		assertEquals(4, game.soundSettings.volume);
		// FIRE switches sound off and stays on main menu screen 3; a second FIRE switches it back
		// on.
		game.menu.keyPressed(code(Canvas.FIRE));
		assertFalse(game.soundSettings.enabled);
		assertEquals(3, MenuCanvas.screen);
		game.menu.keyPressed(code(Canvas.FIRE));
		assertTrue(game.soundSettings.enabled);
	}

	@Test
	public void startGameShowsTheStoryAndTheLevelScreenThenTheGame() throws Exception {
		toMainMenu();
		// FIRE on Start Game opens the story, screen 100; after a DOWN and a paint, FIRE moves to
		// the level screen 10 and one more FIRE loads the game.
		game.menu.keyPressed(code(Canvas.FIRE));
		assertEquals(100, MenuCanvas.screen);
		game.menu.keyPressed(code(Canvas.DOWN));
		paintMenu();
		game.menu.keyPressed(code(Canvas.FIRE));
		assertEquals(10, MenuCanvas.screen);
		game.menu.keyPressed(code(Canvas.FIRE));
		load();
		assertShows(game.screen);
		// Mode 1 and screen 1 are the running game, not the demo; a new game starts at stage 1
		// with 3 lives.
		assertEquals(1, game.appState.mode);
		assertEquals(1, game.screen.screen);
		assertEquals(1, game.screen.stage);
		assertEquals(3, game.screen.lives);
	}

	@Test
	public void gameMenuContinuesTheSameGameOrStartsANewOne() throws Exception {
		startGame();
		game.screen.stage = 2;
		game.screen.shownScore = 40;
		// Star in play loads the game menu, screen 4, and marks the game screen as quitting.
		game.screen.keyPressed(Canvas.KEY_STAR);
		load();
		assertShows(game.menu);
		assertEquals(4, MenuCanvas.screen);
		assertTrue(game.screen.quitting);

		// FIRE on the first entry continues: stage 2 and score 40, set above, are still there
		// after the load.
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
		paintMenu();
		load();
		assertShows(game.screen);
		assertFalse(game.screen.quitting);
		assertEquals(2, game.screen.stage);
		assertEquals(40, game.screen.shownScore);

		game.screen.keyPressed(Canvas.KEY_STAR);
		load();
		// The second entry starts a new game through level screen 10, so stage and score are back
		// to 1 and 0.
		game.menu.keyPressed(code(Canvas.DOWN));
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
		assertEquals(10, MenuCanvas.screen);
		game.menu.keyPressed(code(Canvas.FIRE));
		load();
		assertShows(game.screen);
		assertEquals(1, game.screen.stage);
		assertEquals(0, game.screen.shownScore);
	}

	@Test
	public void recordedScoreTakesItsPlaceInTopScoreAndDropsTheSixth() throws Exception {
		game.highScores.scores = new int[] {50, 40, 30, 20, 10};
		toMainMenu();
		toSubmitScreen(36);
		assertShows(game.menu);
		assertEquals(40, MenuCanvas.screen);
		// Pound on screen 40 opens the score form.
		game.menu.keyPressed(Canvas.KEY_POUND);
		assertShows(game.scoreForm);
		// OK is given straight to the form's listener, as pressing its command would do.
		game.scoreForm.commandAction(new Command("OK", Command.OK, 1), game.scoreForm);
		assertShows(game.menu);
		assertArrayEquals(new int[] {50, 40, 36, 30, 20}, game.highScores.scores);
		assertEquals(0, game.screen.shownScore);

		// Three downs select the fourth entry, screen 13, which is then painted with the new
		// table.
		for(int i = 0; i < 3; i++) {
			game.menu.keyPressed(code(Canvas.DOWN));
		}
		game.menu.keyPressed(code(Canvas.FIRE));
		assertEquals(13, MenuCanvas.screen);
		paintMenu();
	}

	@Test
	public void scoreOutsideTheTopFiveGoesStraightBackToTheMenu() throws Exception {
		game.highScores.scores = new int[] {50, 40, 30, 20, 10};
		// 10 only equals the last entry and ranking needs a strictly greater score, so the table
		// is unchanged, and with submit not set the form returns to menu screen 3.
		toSubmitScreen(10);
		game.menu.keyPressed(Canvas.KEY_POUND);
		assertShows(game.menu);
		assertEquals(3, MenuCanvas.screen);
		assertArrayEquals(new int[] {50, 40, 30, 20, 10}, game.highScores.scores);
		assertEquals(0, game.screen.shownScore);
	}
}
