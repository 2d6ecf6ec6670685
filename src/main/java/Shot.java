import javax.microedition.lcdui.Graphics;

// what the pig throws: it flies up until it strikes an enemy of its own type or leaves the screen
public final class Shot {

	private KaInit game;
	// the slot it was launched in, -1 while free
	int state;
	boolean active;
	boolean hit;
	boolean finished;
	private int speed;
	private int posX;
	private int posY;
	private int step;
	private int type;
	private int frame;
	
	public Shot(KaInit game) {
		this.game = game;
		state = -1;
	}
	
	final void launch(int speed, int x, int y, int step, int type, int slot) {
		this.speed = speed;
		posX = x;
		posY = y;
		this.step = step;
		this.type = type;
		state = slot;
		frame = 0;
		active = true;
		hit = false;
	}
	
	final void advance() {
		if(state == -1) {
			return;
		}
		posY -= speed;
		frame += step;
		// posY is checked first, so a shot already above the screen is never tested for a strike.
		if(posY < 0 || strike()) {
			state = -1;
			active = false;
			finished = true;
			game.screen.showHint = false;
		}
	}
	
	// hurts the first walking enemy of this shot's type that it meets
	private boolean strike() {
		// The demo screen (0) has its own enemies.
		Enemy enemies[] = game.screen.screen == 0 ? game.screen.menuEnemies : game.screen.enemies;
		for(int i = 0; i < enemies.length; i++) {
			Enemy e = enemies[i];
			// An 8 by 12 shot must overlap an enemy's 24 by 36 box, and only a walking or struck
			// enemy counts, so a falling one lets the shot pass.
			if(e.slot != -1 && e.state < 2 && e.type == type && posX + 8 > e.posX && posX < e.posX + 24
					&& posY < e.posY + 36 && posY + 12 > e.posY) {
				e.hits--;
				e.setState(e.hits > 0 ? 1 : 2);
				// One shot hurts one enemy at most.
				return true;
			}
		}
		return false;
	}
	
	final void draw(Graphics g) {
		if(state != -1) {
			// frame grows by step each tick, so with an even step the image never alternates.
			GraphicsUtil.drawImageIfPresent(g, frame % 2 == 0 ? game.screen.dartImage1 : game.screen.dartImage2, posX, posY, 20);
		}
	}
}
