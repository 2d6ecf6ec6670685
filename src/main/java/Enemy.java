import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a doctor (type 0, 1) or a nurse (type 2) that walks down a column towards the pig
public final class Enemy {

	private KaInit game;
	int slot;
	int posX;
	int posY;
	int type;
	int hits;
	// 0 walking or standing, 1 struck, 2 falling, 3 down
	int state;
	private int maxHits;
	private int speed;
	private int stopY;
	private int frame;
	
	public Enemy(KaInit game) {
		this.game = game;
		slot = -1;
	}
	
	final void init(int slot, int hits, int x, int y, int speed, int type, int stopY) {
		this.slot = slot;
		maxHits = hits;
		posX = x;
		posY = y;
		this.speed = speed;
		this.type = type;
		this.stopY = stopY;
		setState(0);
	}
	
	// 0 stands it up with its hits restored, 1 shows it struck, 2 makes it fall
	final void setState(int state) {
		this.state = state;
		frame = 0;
		if(state == 0) {
			hits = maxHits;
		}
	}
	
	final void advance() {
		if(slot == -1) {
			return;
		}
		GameScreen s = game.screen;
		switch(state) {
		case 0:
			if(posY < stopY) {
				// Math.min keeps it from overshooting its stop: at posY 95, speed 10 and stopY 100
				// it lands on 100.
				posY = Math.min(posY + speed, stopY);
			} else if(s.screen == 1) {
				// it has caught the pig: the banner slides in from the right
				s.lives--;
				s.levelEnded = true;
				s.tick = 0;
				s.bannerX = 176;
				s.bannerY = 84;
			}
			break;
		case 1:
			// A strike shows for 8 ticks. It goes back to walking directly, not through
			// setState(0), so the lost hit is not restored.
			if(++frame == 8) {
				state = 0;
			}
			break;
		case 2:
			// A fall lasts 10 ticks. In play it frees the slot and scores 10; elsewhere it stays
			// down in state 3.
			if(++frame == 10) {
				if(s.screen == 1) {
					s.score += 10;
					s.felled++;
					slot = -1;
				} else {
					state = 3;
				}
			}
			break;
		}
	}
	
	final void draw(Graphics g) {
		if(slot == -1) {
			return;
		}
		GameScreen s = game.screen;
		GraphicsUtil.drawImageIfPresent(g, s.npcShadowImage, posX, posY + 30, 20);
		if(state < 2) {
			GraphicsUtil.drawImageIfPresent(g, type == 0 ? s.doctorImage1 : type == 1 ? s.doctorImage2 : s.nurseImage, posX, posY, 20);
		}
		if(state == 1) {
			Image boo[] = {s.booImage1, s.booImage2, s.booImage3, s.booImage4};
			// Frames 0 to 7 give images 0 to 3. Frame 8 turns the state back to 0 first, so the
			// index stays in range.
			GraphicsUtil.drawImageIfPresent(g, boo[frame / 2], posX, posY - 12, 20);
		} else if(state > 1) {
			Image gas[] = {s.gasImage1, s.gasImage2, s.gasImage3, s.gasImage4, s.gasImage5};
			// Falling frames 0 to 9 give images 0 to 4, and an enemy that is down keeps the last
			// one.
			GraphicsUtil.drawImageIfPresent(g, gas[state == 3 ? 4 : frame / 2], posX, posY, 20);
		}
	}
}
