/*
 * Draws and drives a canvas game for a 176x208 display, with a title menu (screen 0) and a play
 * field (screen 1). initMenu or initGame build the actors for each screen, and resetState sets up
 * a fresh run. keyPressed and keyReleased only set fields such as moveDir, paused and the fire
 * lock, or hand control back to midlet.menu through a LoadTask. paint reads those fields together
 * with tick, levelEnded and gameOver to choose the frame, and it also plays sounds each frame
 * while they are flagged.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public final class GameScreen extends Canvas {
	KaInit midlet;
	NpcActor leftPig, rightPig;
	Shot menuShot;
	NpcActor player;
	Enemy[] enemies;
	Enemy[] menuEnemies;
	Shot[] shots;
	
	int tick;
	int spawnInterval;
	int lane;
	int screen;
	int felled;
	int menuTimer;
	int score;
	int enemySpeed;
	Random random;
	boolean inputLocked, quitting, showHint, paused, levelEnded, gameOver;
	int lives, stage, shownScore, enemyHits, bannerY, bannerX;
	int energy;
	int moveDir;
	Image backgroundImage, numberImage1, numberImage2, levelLabelImage, powerLabelImage, scoreLabelImage, doctorImage1, doctorImage2, shadowImage, npcShadowImage, dartImage1, dartImage2, booImage1, booImage2, booImage3, booImage4, gasImage1, gasImage2, gasImage3, gasImage4, gasImage5,helpImage, levelUpImage,goImage, flagImage1, flagImage2, flagImage3, flagImage4, nurseImage, colImage, menuBackgroundImage, menuTopImage, titleImage, moveHintImage, leftButtonImage, rightButtonImage, arrowImage;
	private Image lifeImage, overBigImage;
	private Image[] nosImages;

	/**
	 * Locking input also empties the power bar, so every shot fired from keyPressed resets energy
	 * to 0 and the bar shrinks to its 2-pixel stub.
	 */
	final void setInputLocked(boolean flag) {
		inputLocked = flag;
		if (flag) {
			energy = 0;
		}
	}

	/**
	 * The two pigs sit at x 20 and 116 on y 134, and the three menu enemies are spaced 36 pixels
	 * apart at x 38, 74 and 110. Only the first one gets start y -10 and final argument 60; the
	 * other two get -11 and 61.
	 */
	final void initMenu() {
		screen = 0;
		menuTimer = 0;
		leftPig = new NpcActor(midlet);
		rightPig = new NpcActor(midlet);
		leftPig.init(0, 20, 134, 3, 2);
		rightPig.init(0, 116, 134, 3, 3);
		menuEnemies = new Enemy[3];
		menuShot = new Shot(midlet);
		for (int i = 0; i < menuEnemies.length; i++) {
			menuEnemies[i] = new Enemy(midlet);
			if (i == 0) {
				menuEnemies[i].init(i, 1, 38 + i * 36, -10, 3, i, 60);
			} else {
				menuEnemies[i].init(i, 1, 38 + i * 36, -11, 3, i, 61);
			}
		}
	}

	/**
	 * Loads every image the play screen uses. The digit strip nosImages holds ten frames, at index
	 * i from "/unit/nos/i.png", and drawDigits indexes into it.
	 */
	final void loadImages() {
		nosImages = new Image[10];
		backgroundImage = GraphicsUtil.loadImage("/gameBG.png");
		numberImage1 = GraphicsUtil.loadImage("/numb1.png");
		numberImage2 = GraphicsUtil.loadImage("/numb2.png");
		GraphicsUtil.loadImage("/numb3.png");
		levelLabelImage = GraphicsUtil.loadImage("/unit/level.png");
		powerLabelImage = GraphicsUtil.loadImage("/unit/power.png");
		scoreLabelImage = GraphicsUtil.loadImage("/unit/score.png");
		colImage = GraphicsUtil.loadImage("/unit/col.png");
		doctorImage1 = GraphicsUtil.loadImage("/doctor1.png");
		doctorImage2 = GraphicsUtil.loadImage("/doctor2.png");
		nurseImage = GraphicsUtil.loadImage("/nurse.png");
		shadowImage = GraphicsUtil.loadImage("/shadow.png");
		npcShadowImage = GraphicsUtil.loadImage("/npcShadow.png");
		dartImage1 = GraphicsUtil.loadImage("/dart1.png");
		dartImage2 = GraphicsUtil.loadImage("/dart2.png");
		booImage1 = GraphicsUtil.loadImage("/boo1.png");
		booImage2 = GraphicsUtil.loadImage("/boo2.png");
		booImage3 = GraphicsUtil.loadImage("/boo3.png");
		booImage4 = GraphicsUtil.loadImage("/boo4.png");
		gasImage1 = GraphicsUtil.loadImage("/gas1.png");
		gasImage2 = GraphicsUtil.loadImage("/gas2.png");
		gasImage3 = GraphicsUtil.loadImage("/gas3.png");
		gasImage4 = GraphicsUtil.loadImage("/gas4.png");
		gasImage5 = GraphicsUtil.loadImage("/gas5.png");
		lifeImage = GraphicsUtil.loadImage("/sBig.png");
		
		overBigImage = GraphicsUtil.loadImage("/overBig.png");
		flagImage1 = GraphicsUtil.loadImage("/flag1.png");
		flagImage2 = GraphicsUtil.loadImage("/flag2.png");

		flagImage3 = GraphicsUtil.loadImage("/flag3.png");
		flagImage4 = GraphicsUtil.loadImage("/flag4.png");
		
		helpImage = GraphicsUtil.loadImage("/help.png");
		levelUpImage = GraphicsUtil.loadImage("/levelUp.png");
		goImage = GraphicsUtil.loadImage("/go.png");
		for (int i = 0; i < nosImages.length; i++) {
			nosImages[i] = GraphicsUtil.loadImage(new StringBuffer("/unit/nos/").append(i).append(".png").toString());
		}
	}

	/**
	 * Rebuilds the play screen for the current stage, so resetState or an earlier stage must
	 * already have set stage. It allocates five shot slots and eight enemy slots, and it starts
	 * with a full power bar (energy 9 gives a width of 2 + 9*5 = 47, the bar's frame width).
	 */
	final void initGame() {
		felled = 0;
		screen = 1;
		energy = 9;
		moveDir = 5;
		tick = 0;
		bannerX = 0;
		bannerY = 0;
		inputLocked = false;
		levelEnded = false;
		gameOver = false;
		shots = new Shot[5];
		enemies = new Enemy[8];
		for (int i = 0; i < shots.length; i++) {
			shots[i] = new Shot(midlet);
		}
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new Enemy(midlet);
		}
		player = new NpcActor(midlet);
		player.init(5, 100, 143, 3, 0);

		// The number of hits an enemy takes grows with the stage: stage 1 gives 3, stage 4 gives
		// 6.
		enemyHits = stage + 2;
		enemySpeed = 3;
		// Stage 1 gives 80 and stage 8 gives 10. From stage 9 on, 90 - stage*10 drops to 0 or
		// below, so the floor of 10 applies.
		spawnInterval = Math.max(10, 90 - stage * 10);
	}

	/**
	 * Resets only the values that carry across stages (stage, score, lives and flags). screen and
	 * the actor arrays are left for initGame or initMenu.
	 */
	final void resetState() {
		stage = 1;
		shownScore = 0;
		score = 0;
		lives = 3;
		levelEnded = false;
		gameOver = false;
		paused = false;
		tick = 0;
	}

	public GameScreen(KaInit midlet) {
		this.midlet = midlet;
		this.random = new Random();
		this.stage = 1;
		this.lives = 3;
	}

	/**
	 * The checks run in priority order. First comes the full-screen background once gameOver has
	 * run 100 ticks, or once levelEnded has tick set to -1. Next comes the pause strip. Only after
	 * these does the normal frame for the current screen draw.
	 */
	public final void paint(Graphics graphics) {
		graphics.setClip(0, 0, 176, 208);
		if ((gameOver && tick >= 100) || (levelEnded && tick == -1)) {
			GraphicsUtil.drawBackground(graphics, bannerX, bannerY);
		} else if (paused) {
			graphics.setColor(0);
			graphics.fillRect(5, 94, 166, 20);
			midlet.font.setStyle(0);
			midlet.font.drawString(graphics, "-Pause-", 88, 100, 17, 1);
		} else {
			switch (screen) {
				case 0:
					GraphicsUtil.drawImageIfPresent(graphics, menuBackgroundImage, 0, 15, 20);
					GraphicsUtil.drawImageIfPresent(graphics, titleImage, 88, 20, 17);
					for (int i = 0; i < menuEnemies.length; ++i) {
						menuEnemies[i].draw(graphics);
					}
					GraphicsUtil.drawImageIfPresent(graphics, moveHintImage, 88, 114, 17);
					GraphicsUtil.drawImageIfPresent(graphics, leftButtonImage, 38, 137, 20);
					GraphicsUtil.drawImageIfPresent(graphics, rightButtonImage, 125, 137, 20);
					// The lane arrow blinks: it shows on 2 of every 5 ticks, and only during the
					// first 20 ticks after showHint is set.
					if (tick % 5 < 2 && tick < 20 && showHint) {
						switch (lane) {
							case 1:
								GraphicsUtil.drawImageIfPresent(graphics, arrowImage, 53, 112, 20);
								break;
							case 2:
								GraphicsUtil.drawImageIfPresent(graphics, arrowImage, 79, 112, 20);
								break;
							case 3:
								GraphicsUtil.drawImageIfPresent(graphics, arrowImage, 104, 112, 20);
						}
					}
					if (lane > 0) {
						menuShot.draw(graphics);
					}
					leftPig.draw(graphics);
					rightPig.draw(graphics);
					GraphicsUtil.drawImageIfPresent(graphics, menuTopImage, 0, 0, 20);
					midlet.font.setStyle(1);
					midlet.font.drawString(graphics, "Move", 40, 108, 17, 1);
					midlet.font.drawString(graphics, "Left", 40, 118, 17, 1);
					midlet.font.drawString(graphics, "Move", 136, 108, 17, 1);
					midlet.font.drawString(graphics, "Right", 136, 118, 17, 1);
					break;
				case 1:
					// The layers are drawn back to front: ground, then the lower tile row and the
					// bottom strip, then enemies, player and shots. The row at y 170 is drawn
					// again after the sprites so it covers their lower edges.
					GraphicsUtil.drawImageIfPresent(graphics, backgroundImage, 0, 0, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 10, 155, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 23, 155, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 137, 155, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 150, 155, 20);
					for (int k = 0; k < 30; k++) {
						GraphicsUtil.drawImageIfPresent(graphics, numberImage1, 0 + k * 11, 170, 20);
					}
					if (!levelEnded) {
						for (int k = 0; k < enemies.length; k++) {
							enemies[k].draw(graphics);
						}
						player.draw(graphics);
						for (int k = 0; k < shots.length; k++) {
							shots[k].draw(graphics);
						}
					}
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 10, 170, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 23, 170, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 137, 170, 20);
					GraphicsUtil.drawImageIfPresent(graphics, numberImage2, 150, 170, 20);
					if (!levelEnded) {
						GraphicsUtil.drawImageIfPresent(graphics, colImage, 2, 168, 20);
					}
					GraphicsUtil.drawImageIfPresent(graphics, powerLabelImage, 10, 2, 20);
					graphics.setColor(0xffffff);
					graphics.fillRect(3, 16, 47, 10);
					graphics.setColor(0xff0000);
					// The red fill is 2 + energy*5 pixels wide inside a 47-pixel frame. Energy 0
					// gives 2 and energy 9 fills the bar.
					graphics.fillRect(3, 16, 2 + energy * 5, 10);
					graphics.setColor(0);
					graphics.drawRect(3, 16, 47, 10);
					GraphicsUtil.drawImageIfPresent(graphics, levelLabelImage, 88, 2, 17);
					// The stage number is drawn with 2 digits and the shown score with 4, each
					// from nosImages with an 11-pixel step.
					GraphicsUtil.drawDigits(graphics, nosImages, 77, 15, 20, 11, stage, 2);
					GraphicsUtil.drawImageIfPresent(graphics, scoreLabelImage, 136, 2, 20);
					GraphicsUtil.drawDigits(graphics, nosImages, 128, 15, 20, 11, shownScore, 4);
					for (int k = 0; k < lives; k++) {
						// Life icons are drawn from the right edge leftward: with 3 lives they
						// land at x 146, 116 and 86.
						GraphicsUtil.drawImageIfPresent(graphics, lifeImage, 176 - 30 * (k + 1), 178, 20);
					}
					if (levelEnded) {
						try {
							// start() is called on every frame while levelEnded holds, not only
							// once, and a MediaException is only printed.
							midlet.menu.oinkPlayer.start();
							midlet.menu.oinkVolume.setLevel(midlet.soundSettings.volume);
						} catch (MediaException e) {
							e.printStackTrace();
							}
						// On the level-ended screen, tick below 1 shows the big banner at bannerX,
						// bannerY. Once tick reaches 160 with no lives left, goImage is drawn
						// using bannerX as its y. Any other tick slides helpImage left 3 pixels
						// per tick, so tick 50 puts it at x 150 and tick 100 at x 0.
						if (tick < 1) {
							GraphicsUtil.drawImageIfPresent(graphics, overBigImage, bannerX, bannerY, 20);
						} else if (tick >= 160 && lives == 0) {
							GraphicsUtil.drawImageIfPresent(graphics, goImage, 88, bannerX, 17);
						} else {
							
							GraphicsUtil.drawImageIfPresent(graphics, helpImage, 300 - tick * 3, 83, 20);
							}
				} else if (gameOver) {
						// This banner rises 2 pixels per tick from y 300: tick 50 puts it at y 200
						// and tick 100 at y 100.
						GraphicsUtil.drawImageIfPresent(graphics, levelUpImage, 88, 300 - (tick << 1), 17);
					}
					break;
				default:
					break;
			}
		}
		// play the throw sound for a few frames after a shot
		if (this.soundTrigger == 1) {
			// The shoot sound is restarted on each paint for as long as soundTrigger stays 1.
			// Because the compare uses the value before the increment, that lasts 12 frames before
			// both counters go back to 0. Any exception is ignored.
			try {
				this.midlet.menu.shootPlayer.start();
				this.midlet.menu.shootVolume.setLevel(this.midlet.soundSettings.volume);
			} catch (Exception e) {
			}
			if (this.soundTicks++ > 10) {
				this.soundTicks = 0;
				this.soundTrigger = 0;
			}
		}
	}
	private int soundTrigger;
	private int soundTicks;
	/**
	 * Only moves and fire-lock changes happen here; position changes are left to whatever reads
	 * moveDir. A press sets moveDir to 1 for left or 0 for right, and keyReleased later sets 3 or
	 * 2.
	 */
	public final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
			case Canvas.KEY_NUM4:
				moveDir = 1;
				return;
			case Canvas.RIGHT:
			case Canvas.KEY_NUM6:
				moveDir = 0;
				return;
			case Canvas.FIRE:
			case Canvas.KEY_NUM5:
				// On the menu, fire returns to the menu canvas at its screen 3 and starts LoadTask
				// 24. On the play screen it does nothing.
				if (screen == 0) {
					MenuCanvas.screen = 3;
					midlet.loadTask = new LoadTask(midlet, 24);
					midlet.loadTask.start();
					midlet.appState.mode = 2;
					midlet.display.setCurrent(midlet.menu);
					return;
				}
				break;
			default:
				// Keys 1, 2 and 3 each fire a shot with 0, 1 or 2 as the fifth launch argument.
				// Each needs unlocked input and the play screen. The sound and the lock are set
				// before a free slot is searched for, so if all five slots are busy, no shot is
				// launched but input still locks.
				if (keyCode == KEY_NUM1 && !inputLocked && screen == 1) {
					soundTrigger = 1;
					setInputLocked(true);
					// Facing 0 or 2 uses player state 4 and launches 16 pixels right of posX. Any
					// other facing uses state 5 and launches 14 pixels right. player.slot records
					// which shot slot was used.
					if (player.facing == 0 || player.facing == 2) {
						player.setState(4);
						for (int i = 0; i < shots.length; i++) {
							// A slot is free when its state is -1. The first free slot wins, and
							// break keeps a single key press from filling more than one.
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 16, player.posY, 1, 0, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					} else {
						player.setState(5);
						for (int i = 0; i < shots.length; i++) {
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 14, player.posY, 1, 0, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					}
				} else if (keyCode == KEY_NUM2 && !inputLocked && screen == 1) {
					soundTrigger = 1;
					setInputLocked(true);
					if (player.facing == 0 || player.facing == 2) {
						player.setState(4);
						for (int i = 0; i < shots.length; i++) {
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 16, player.posY, 1, 1, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					} else {
						player.setState(5);
						for (int i = 0; i < shots.length; i++) {
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 14, player.posY, 1, 1, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					}
				} else if (keyCode == KEY_NUM3 && !inputLocked && screen == 1) {
					soundTrigger = 1;
					setInputLocked(true);
					if (player.facing == 0 || player.facing == 2) {
						player.setState(4);
						for (int i = 0; i < shots.length; i++) {
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 16, player.posY, 1, 2, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					} else {
						player.setState(5);
						for (int i = 0; i < shots.length; i++) {
							if (shots[i].state == -1) {
								shots[i].launch(10, player.posX + 14, player.posY, 1, 2, i);
								shots[i].finished = false;
								player.slot = i;
								break;
							}
						}
					}
				} else if (keyCode == KEY_STAR || keyCode == -6) {
					if (screen == 0) {
						MenuCanvas.screen = 3;
						midlet.loadTask = new LoadTask(midlet, 24);
						midlet.loadTask.start();
						midlet.appState.mode = 2;
						midlet.display.setCurrent(midlet.menu);
					}

					if (!levelEnded && !gameOver && screen == 1) {
						quitting = true;
						MenuCanvas.screen = 4;
						midlet.loadTask = new LoadTask(midlet, 4);
						midlet.loadTask.start();
						midlet.appState.mode = 2;
						midlet.display.setCurrent(midlet.menu);
					}
				} else if (keyCode == -7 || keyCode == KEY_POUND) {
					// Pause toggles only during active play, so the level-end and game-over
					// banners can't be frozen by this key.
					if (!levelEnded && !gameOver && screen == 1) {
						paused = !paused;
					}
				}
				break;
		}

	}

	/**
	 * Releasing left or right leaves moveDir at 3 or 2, separate from the press values 1 and 0 and
	 * from 5, the value set by initGame.
	 */
	public final void keyReleased(int keyCode) {
		switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
			case Canvas.KEY_NUM4:
				moveDir = 3;
				return;
			case Canvas.RIGHT:
			case Canvas.KEY_NUM6:
				moveDir = 2;
				return;
		}
	}

}
