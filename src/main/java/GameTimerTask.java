/*
 * Steps whichever screen is active by one frame on each timer run, picked by mode. Mode 0 fills
 * the menu's loading bar, mode 1 runs the game screen's demo or play logic, and mode 2 scrolls the
 * splash background and watches the current LoadTask. Each branch reads and writes fields owned by
 * the menu, game screen or splash, then asks that canvas to repaint. Ending a game or level starts
 * a LoadTask with mode 4, sets app.appState.mode to 2 and shows the splash. The splash branch then
 * hands control back to the menu or the game screen once loading has finished.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

// global game loop
public final class GameTimerTask extends TimerTask {

	private KaInit app;
	/**
	 * Picks the branch in run: 0 is the menu, 1 the game screen, 2 the splash. Any other value
	 * makes run do nothing.
	 */
	int mode;
	
	public GameTimerTask(KaInit app) {
		this.app = app;
	}
	
	public final void run() {
		switch (mode) {
		case 0:
			MenuCanvas menu = app.menu;
			switch (MenuCanvas.screen) {
			case 0:
				// The bar grows by 10 per tick. Once it reaches barWidth, the menu moves on to
				// screen 1.
				menu.progress += 10;
				if(menu.progress >= menu.barWidth) {
					menu.setScreen(1);
				}
				break;
			default:
				break;
			}
			
			menu.repaint();
			break;
		case 1:
			final GameScreen gameInstance = app.screen;
			
			switch (gameInstance.screen) {
			case 0:
				gameInstance.menuTimer++;
				for(int i = 0; i < gameInstance.menuEnemies.length; i++) {
					gameInstance.menuEnemies[i].advance();
				}
				gameInstance.leftPig.advance();
				gameInstance.rightPig.advance();
				// In the demo, a new lane starts every 30 ticks, but only while no menu shot is in
				// flight and no hint is showing. Lanes 1 to 3 launch a shot at x = 36*(lane-1)+48,
				// giving 48, 84 and 120. Lane 4 resets every demo enemy to state 0 and wraps lane
				// back to 0.
				if(gameInstance.menuShot.active == false && gameInstance.menuTimer == 30 && !gameInstance.showHint) {
					gameInstance.lane++;
					if(gameInstance.lane == 4) {
						for(int i = 0; i < gameInstance.menuEnemies.length; i++) {
							gameInstance.menuEnemies[i].setState(0);
						}
						gameInstance.lane = 0;
					} else {
						gameInstance.menuShot.launch(10, 36 * (gameInstance.lane - 1) + 48, 145, 1, (gameInstance.lane - 1), 0);
						gameInstance.showHint = true;
					}
					
					gameInstance.menuTimer = 0;
				}
				
				// Lane 0 means no shot has been launched in this cycle, so the shot is not
				// stepped.
				if(gameInstance.lane > 0) {
					gameInstance.menuShot.advance();
				}
				break;
			case 1:
				// A wipe runs after 100 waiting ticks. bannerY counts up to colX.length (5), then
				// bannerX steps and bannerY restarts, until bannerX reaches rowY.length (6). The
				// menu is then reloaded at screen 25 behind the splash.
				if(gameInstance.gameOver) {
					if(gameInstance.tick < 100) {
						gameInstance.tick++;
					} else if(gameInstance.bannerY < GraphicsUtil.colX.length) {//col
						gameInstance.bannerY++;
					} else if(gameInstance.bannerX < GraphicsUtil.rowY.length) { //row
						gameInstance.bannerX++;
						gameInstance.bannerY = 0;
					} else {
						gameInstance.quitting = false;
						MenuCanvas.screen = 25;
						gameInstance.midlet.loadTask = new LoadTask(gameInstance.midlet, 4);
						gameInstance.midlet.loadTask.start();
						gameInstance.midlet.appState.mode = 2;
						gameInstance.midlet.display.setCurrent(gameInstance.midlet.splash);
					}
				} else {
					if(gameInstance.levelEnded) {
						// tick 0 slides the banner left 5 per frame until it passes -50. After
						// that, tick climbs by 2, so it stays even and lands exactly on 160.
						if(gameInstance.tick == 0 && gameInstance.bannerX > -50) {
							gameInstance.bannerX -= 5;
						} else if(gameInstance.tick == -1) {
							if(gameInstance.bannerY < GraphicsUtil.colX.length) gameInstance.bannerY++;
							else if(gameInstance.bannerX < GraphicsUtil.rowY.length) {
								gameInstance.bannerX++;
								gameInstance.bannerY = 0;
							} else {
								gameInstance.quitting = false;
								MenuCanvas.screen = 40;
								gameInstance.midlet.loadTask = new LoadTask(gameInstance.midlet, 4);
								gameInstance.midlet.loadTask.start();
								gameInstance.midlet.appState.mode = 2;
								gameInstance.midlet.display.setCurrent(gameInstance.midlet.splash);
							}
						} else {
							gameInstance.tick += 2;
							if(gameInstance.lives > 0 && gameInstance.tick >= 160) {
								gameInstance.initGame();
								break;
							}
							
							// With no lives left, the banner restarts at -60 and moves 20 per tick
							// to 120, taking 9 steps. tick -1 then starts the same column and row
							// wipe as game over, ending on menu screen 40.
							if(gameInstance.lives == 0 && gameInstance.tick == 160) {
								gameInstance.bannerX = -60;
								break;
							}
							
							if(gameInstance.lives == 0 && gameInstance.tick > 160) {
								if(gameInstance.bannerX < 120) gameInstance.bannerX += 20;
								else {
									gameInstance.bannerX = 1;
		                            gameInstance.bannerY = 0;
		                            gameInstance.tick = -1;
								}
							}
						}
					} else if(!gameInstance.paused) {
						// The shown score catches up 2 per tick. The level is only checked once it
						// has caught up, and it is complete when felled equals stage*10, so stage
						// 2 needs 20.
						if(gameInstance.shownScore < gameInstance.score) {
							gameInstance.shownScore += 2;
						} else if(gameInstance.felled == gameInstance.stage * 10) {
							gameInstance.gameOver = true;
							gameInstance.stage++;
							gameInstance.bannerX = 1;
							gameInstance.bannerY = 0;
							gameInstance.tick = 0;
						}
						
						if(!gameInstance.inputLocked) {
							// moveDir values 0 to 3 map to player states 3 to 0. Setting it to 5,
							// which matches no case, applies each input only once.
							switch(gameInstance.moveDir) {
							case 0: gameInstance.player.setState(3); break;
							case 1: gameInstance.player.setState(2); break;
							case 2: gameInstance.player.setState(1); break;
							case 3: gameInstance.player.setState(0); break;
							}
							
							gameInstance.moveDir = 5;
						}
						
						gameInstance.tick++;
						// Spawning happens on the first tick and then every spawnInterval ticks,
						// using the first enemy whose slot is -1. Its x is 20 + 40*n for n from 0
						// to 3, giving 20, 60, 100 or 140. The return also skips the repaint at
						// the end of run.
						if(gameInstance.tick == 1 || gameInstance.tick % gameInstance.spawnInterval == 0) {
							for(int i = 0; i < gameInstance.enemies.length; i++) {
								if(gameInstance.enemies[i].slot == -1) {
									// spawning an enemy ends this tick
									switch(Math.abs(gameInstance.random.nextInt() % 3)) {
									case 0:
										gameInstance.enemies[i].init(i, gameInstance.enemyHits, 20 + Math.abs(gameInstance.random.nextInt() % 4) * 40, -10, gameInstance.enemySpeed, 0, 170);
										return;
									case 1:
										gameInstance.enemies[i].init(i, gameInstance.enemyHits, 20 + Math.abs(gameInstance.random.nextInt() % 4) * 40, -11, gameInstance.enemySpeed, 1, 170);
										return;
									case 2:
										gameInstance.enemies[i].init(i, gameInstance.enemyHits, 20 + Math.abs(gameInstance.random.nextInt() % 4) * 40, -11, gameInstance.enemySpeed, 2, 170);
										return;
									default:
										return;
									}
								}
							}
						}
						
						gameInstance.player.advance();
						for(int i = 0; i < gameInstance.shots.length; i++) {
							gameInstance.shots[i].advance();
						}
						
						for(int i = 0; i < gameInstance.enemies.length; i++) {
							gameInstance.enemies[i].advance();
						}
					}
				}
				break;
			default:
				break;
			}
			
			gameInstance.repaint();
			break;
		case 2:
			final SplashCanvas splashCanvas = app.splash;
			// Both offsets wrap at the piece size, so the tiled background appears to scroll
			// without limit.
			if(++GraphicsUtil.shiftX >= GraphicsUtil.PIECE_W) {
				GraphicsUtil.shiftX = 0;
			}
			
			if(++GraphicsUtil.shiftY >= GraphicsUtil.PIECE_H) {
				GraphicsUtil.shiftY = 0;
			}
			
			// After the loader sets done, the bar jumps 25 per tick up to loaded, and only then is
			// the next screen picked. Before that, it creeps by step but stays 10 short of loaded.
			if(splashCanvas.game.loadTask != null && splashCanvas.game.loadTask.done) {
				if(splashCanvas.progress < LoadTask.loaded) {
					splashCanvas.progress += 25;
				} else {
					// Load modes 4, 20 and 24 return to the menu. Modes 21, 22, 23 and -100 open
					// the game screen, and both paths clear the task and reset progress.
					switch(splashCanvas.game.loadTask.mode){
					case 20: 
					case 24: 
					case 4: 
						splashCanvas.progress = 0;
						splashCanvas.game.loadTask = null;
						splashCanvas.game.appState.mode = 0;
						splashCanvas.game.display.setCurrent(splashCanvas.game.menu);
						break;
					case 21: 
					case 22: 
					case 23: 
					case -100: 
						splashCanvas.progress = 0;
						splashCanvas.game.loadTask = null;
						splashCanvas.game.appState.mode = 1;
						splashCanvas.game.display.setCurrent(splashCanvas.game.screen);
						break;
					}
				}
			} else if(splashCanvas.progress < LoadTask.loaded - 10) {
				splashCanvas.progress += splashCanvas.step;
			}
			
			splashCanvas.repaint();
			break;
		}
	}	
}
