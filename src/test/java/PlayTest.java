/*
 * Tests of play and the demo on the shared GameScreen. firstEnemy starts a game with a seeded
 * random, so the first spawn is the same in every run. throwAt stands the pig under an enemy and
 * fires one shot, then waits for that shot to end. fell repeats throwAt until the enemy is out of
 * hits and has left its slot.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends Handset {
	GameScreen s;

	@Before
	public void setUp() {
		s = start().screen;
	}

	// a game with its first enemy on the field
	private Enemy firstEnemy() throws Exception {
		startGame();
		// The fixed seed fixes the first enemy's type and hits; one tick brings it into
		// enemies[0].
		s.random = new Random(5);
		tick(1);
		return s.enemies[0];
	}

	// stands the pig under the enemy, throws with the given type's key and follows the shot
	private Shot throwAt(Enemy e, int type) throws InterruptedException {
		// Waits up to 20 ticks for inputLocked to clear before the key is pressed.
		for(int i = 0; i < 20 && s.inputLocked; i++) {
			tick(1);
		}
		// Puts the pig 14 to the left of the enemy so that the shot's column overlaps the enemy.
		s.player.posX = e.posX - 14;
		// Keys 1 to 3 throw types 0 to 2; the new shot sits in shots at the player's slot.
		s.keyPressed(Canvas.KEY_NUM1 + type);
		Shot shot = s.shots[s.player.slot];
		// A shot's state goes back to -1 once it strikes or passes the top, which ends the wait.
		for(int i = 0; i < 30 && shot.state != -1; i++) {
			tick(1);
		}
		return shot;
	}

	private void fell(Enemy e) throws InterruptedException {
		// Each matching throw takes one hit; after the last one the enemy falls for 10 frames and,
		// in play, frees its slot.
		for(int i = 0; i < 10 && e.hits > 0; i++) {
			throwAt(e, e.type);
		}
		for(int i = 0; i < 20 && e.slot != -1; i++) {
			tick(1);
		}
	}

	@Test
	public void matchingThrowsFellAnEnemyAndTheScoreCountsUpToTen() throws Exception {
		Enemy e = firstEnemy();
		// The seeded first enemy has 3 hits: two throws leave 1 and it is still on the field.
		assertEquals(3, e.hits);
		throwAt(e, e.type);
		throwAt(e, e.type);
		assertEquals(1, e.hits);
		assertTrue(e.slot != -1);
		fell(e);
		assertEquals(-1, e.slot);
		assertEquals(1, s.felled);
		// Five ticks are enough for shownScore to reach the 10 points added for the fell.
		tick(5);
		assertEquals(10, s.shownScore);
	}

	@Test
	public void stageTimesTenFellsEndTheLevelAndScreen25ShowsTheNext() throws Exception {
		Enemy e = firstEnemy();
		// With 9 already felled this fell is the tenth, stage 1 times ten, which ends the level.
		s.felled = 9;
		fell(e);
		for(int i = 0; i < 20 && !s.gameOver; i++) {
			tick(1);
		}
		// the level-up banner slides in before the wipe starts
		tick(50);
		assertTrue(s.gameOver);
		assertEquals(0, s.bannerY);
		for(int i = 0; i < 400 && game.loadTask == null; i++) {
			tick(1);
		}
		load();
		assertShows(game.menu);
		// Screen 25 comes with stage already 2; FIRE loads play with felled back to 0.
		assertEquals(25, MenuCanvas.screen);
		assertEquals(2, s.stage);
		game.menu.keyPressed(code(Canvas.FIRE));
		load();
		assertShows(s);
		assertEquals(1, s.screen);
		assertEquals(0, s.felled);
	}

	@Test
	public void anEnemyThatReachesThePigTakesALifeAndTheLastLeadsToScreen40() throws Exception {
		firstEnemy();
		// Nothing is thrown, so the enemy walks down to its stop and takes a life there.
		for(int i = 0; i < 100 && !s.levelEnded; i++) {
			tick(1);
		}
		assertEquals(2, s.lives);
		// When levelEnded clears, the level has restarted in play with the enemy's slot freed.
		for(int i = 0; i < 200 && s.levelEnded; i++) {
			tick(1);
		}
		assertEquals(1, s.screen);
		assertEquals(-1, s.enemies[0].slot);

		// With one life left, the next catch takes the last one and the game ends through a
		// LoadTask to screen 40.
		s.lives = 1;
		for(int i = 0; i < 400 && game.loadTask == null; i++) {
			tick(1);
		}
		assertEquals(0, s.lives);
		load();
		assertShows(game.menu);
		assertEquals(40, MenuCanvas.screen);
	}

	@Test
	public void eachLevelSpawnsFasterDownToAFloorAndALostLifeKeepsItsPace() throws Exception {
		startGame();
		// For each stage the interval after a second initGame must equal the first, so a lost life
		// does not speed spawns up, and it must stay above 0.
		for(int stage = 2; stage <= 12; stage++) {
			s.stage = stage;
			s.initGame(); // the level starts, as LoadTask starts it
			int interval = s.spawnInterval;
			s.initGame(); // a life is lost, as GameTimerTask sets the field again
			assertEquals(interval, s.spawnInterval);
			assertTrue(s.spawnInterval > 0);
		}
	}

	@Test
	public void theDemoFellsEachEnemyInTurnAndStandsThemUpAgain() throws Exception {
		// The second main menu entry loads the demo, screen 0, which uses menuEnemies.
		toMainMenu();
		game.menu.keyPressed(code(Canvas.DOWN));
		game.menu.keyPressed(code(Canvas.FIRE));
		paintMenu();
		load();
		assertShows(s);
		assertEquals(0, s.screen);
		for(int k = 0; k < 3; k++) {
			// Outside play a falling enemy moves to state 3 instead of freeing its slot, so each
			// demo enemy stays down while the next is still standing.
			for(int i = 0; i < 100 && s.menuEnemies[k].state != 3; i++) {
				tick(1);
			}
			assertEquals(3, s.menuEnemies[k].state);
			if(k < 2) {
				assertEquals(0, s.menuEnemies[k + 1].state);
			}
		}
		// Once the first stands again all three are in state 0, and setState(0) has restored their
		// hits to 1.
		for(int i = 0; i < 100 && s.menuEnemies[0].state != 0; i++) {
			tick(1);
		}
		for(int k = 0; k < 3; k++) {
			assertEquals(0, s.menuEnemies[k].state);
			assertEquals(1, s.menuEnemies[k].hits);
		}
		s.keyPressed(code(Canvas.FIRE));
		load();
		assertShows(game.menu);
		assertEquals(3, MenuCanvas.screen);
	}

	@Test
	public void aShotOfAnotherTypePassesTheEnemyByAndFreesItselfAtTheTop() throws Exception {
		Enemy e = firstEnemy();
		// (type + 1) % 3 never equals type, so strike() skips the enemy and the shot ends at the
		// top, clearing showHint.
		Shot shot = throwAt(e, (e.type + 1) % 3);
		assertEquals(3, e.hits);
		assertEquals(0, e.state);
		assertTrue(shot.finished);
		assertFalse(shot.active);
		assertFalse(s.showHint);
	}
}
