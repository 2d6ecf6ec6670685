/*
 * An actor holding a position and a sprite cut from /big.png into 43x51 frames. facing, from 0 to
 * 5, picks the frame cycle, the mirroring, the draw offsets, and the shadow and flag overlays.
 * Even and odd states of each pair are mirror images. advance steps the animation each tick.
 * States 2 and 3 move it sideways within 0..133. States 4 and 5 play a one-shot sequence that
 * marks shots[slot] as hit and then returns the actor to rest.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

// animated sprite actor with a shadow
public final class NpcActor {

	private KaInit game;
	int posX;
	int posY;
	private Sprite sprite;
	private int speed;
	/**
	 * Ticks per animation frame. init sets it to 3.
	 */
	private int frameTicks;
	int facing;
	private int frame;
	private int tick;
	/**
	 * Index into game.screen.shots that states 4 and 5 flag as hit. It is not set in this class.
	 */
	int slot;
	
	public NpcActor(KaInit game) {
		this.game = game;
	}
	
	// places the actor and loads its sprite sheet once
	final void init(int speed, int x, int y, int ignored, int state) {
		posX = x;
		posY = y;
		this.speed = speed;
		frameTicks = 3;
		
		try {
            // The sheet is loaded on the first init only. Later inits reuse it, and a failed load
            // is ignored.
            if(sprite == null) {
                sprite = new Sprite(Image.createImage("/big.png"), 43, 51);
            }
        } catch (Exception e){}
		
		setState(state);
	}
	
	final void setState(int state) {
		// Sets the starting frame of each state pair: 6 for 0 and 1, 1 for 2 and 3, 3 for 4 and 5.
		// An unknown state keeps the old frame but still becomes facing.
		switch(state) {
		case 0:
		case 1: frame = 6; break;
		case 2: 
		case 3: frame = 1; break;
		case 4: 
		case 5: frame = 3; break;
		}
		
		facing = state;
		tick = 0;
	}
	
	final void draw(Graphics g) {
		// States 0, 1, 4 and 5 paint the sprite only for their listed frames; any other frame
		// leaves just the shadow. States 2 and 3 always paint.
		switch(facing) {
		case 0: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 13 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_NONE);
			sprite.setFrame(frame);
			switch(frame) {
			case 6: 
				sprite.setPosition(posX - 2, posY + 2); 
				sprite.paint(g);
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage1, 28 + posX, 33 + posY, 20);
				break;
			case 7: 
				sprite.setPosition(posX - 2, posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage2, 28 + posX, 33 + posY, 20);
				break;
			}
			break;
		case 1: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 6 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_MIRROR);
			sprite.setFrame(frame);
			switch(frame) {
			case 6: 
				sprite.setPosition(posX + 2 , posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage3, 1 + posX, 33 + posY, 20);
				break;
			case 7: 
				sprite.setPosition(posX + 2, posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage4, 2 + posX, 33 + posY, 20);
				break;
			}
			break;
		case 2: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 8 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_NONE);
			sprite.setFrame(frame);
			switch (frame) {
			case 0: 
				sprite.setPosition(posX, posY); 
				break;
			case 1: 
				sprite.setPosition(posX - 1, posY); 
				break;
			case 2: 
				sprite.setPosition(posX + 1, posY + 2); 
				break;
			}
			
			sprite.paint(g);
			break;
		case 3: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 11 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_MIRROR);
			sprite.setFrame(frame);
			switch (frame) {
			case 0: 
				sprite.setPosition(posX, posY); 
				break;
			case 1: 
				sprite.setPosition(posX + 1, posY); 
				break;
			case 2: 
				sprite.setPosition(posX - 1, posY + 2); 
				break;
			}
			
			sprite.paint(g);
			break;
		case 4: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 13 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_NONE);
			sprite.setFrame(frame);
			switch(frame) {
			case 3: 
				sprite.setPosition(posX - 2, posY + 2); 
				sprite.paint(g);
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage2, 28 + posX, 33 + posY, 20);
				break;
			case 4: 
				sprite.setPosition(posX - 3, posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage1, 27 + posX, 33 + posY, 20);
				break;
			case 5: 
				sprite.setPosition(posX + 1, posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage2, 29 + posX, 33 + posY, 20);
				break;
			}
			break;
		case 5: 
			GraphicsUtil.drawImageIfPresent(g, game.screen.shadowImage, 6 + posX, posY + 43, 20);
			sprite.setTransform(Sprite.TRANS_MIRROR);
			sprite.setFrame(frame);
			switch(frame) {
			case 3: 
				sprite.setPosition(posX + 2, posY + 2); 
				sprite.paint(g); 
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage4, 2 + posX, 33 + posY, 20);
				break;
			case 4: 
				sprite.setPosition(posX + 3, posY + 2); 
				sprite.paint(g);
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage3, 2 + posX, 33 + posY, 20);
				break;
			case 5: 
				sprite.setPosition(posX - 1, posY + 2); 
				sprite.paint(g);
				GraphicsUtil.drawImageIfPresent(g, game.screen.flagImage4, 1 + posX, 33 + posY, 20);
				break;
			}
			break;
		}
	}
	
	final void advance() {
		tick++;
		
		switch (facing) {
		case 0: 
		case 1: 
			// At rest, the actor shows frame 7 at tick 3 and frame 6 at tick 6, then tick
			// restarts.
			if(tick == frameTicks) {
				frame = 7;
				return;
			} else if(tick == frameTicks << 1) {
				frame = 6;
			} else {
				return;
			}
			
			tick = 0;
			break;
		case 2:
			// The walk cycle runs 2, 1, 0, 1 at ticks 3, 6, 9 and 12. posX may overshoot once:
			// from 2 with speed 5 it goes to -3, and the next tick sets it to 0.
			if(tick == frameTicks) {
				frame = 2;
			} else if(tick == frameTicks << 1) {
				frame = 1;
			} else if(tick == frameTicks * 3) {
				frame = 0;
			} else if(tick == frameTicks << 2) {
				frame = 1;
				tick = 0;
			}
			
			if(posX > 0) {
				posX -= speed;
			} else {
				posX = 0;
			}
			break;
		case 3: 
			if(tick == frameTicks) {
				frame = 2;
			} else if(tick == frameTicks << 1) {
				frame = 1;
			} else if(tick == frameTicks * 3) {
				frame = 0;
			} else if(tick == frameTicks << 2) {
				frame = 1;
				tick = 0;
			}
			
			// 133 is 176 minus the 43-pixel frame width.
			if(posX < 133) {
				posX += speed;
			} else {
				posX = 133;
			}
			break;
		case 4: 
			// energy rises every tick in this state. Frames step 3 to 4 to 5 to 6, one every 3
			// ticks. Frame 5 flags the shot as hit, and frame 6, 9 ticks in, returns to rest and
			// unlocks input.
			game.screen.energy++;
			if(tick == frameTicks) {
				++frame;
				if(frame == 5) {
					game.screen.shots[slot].hit = true;
				} else if(frame == 6) {
					setState(0);
					game.screen.setInputLocked(false);
				}
				
				tick = 0;
			}
			break;
		case 5: 
			game.screen.energy++;
			if(tick == frameTicks) {
				++frame;
				if(frame == 5) {
					game.screen.shots[slot].hit = true;
				} else if(frame == 6) {
					setState(1);
					game.screen.setInputLocked(false);
				}
				
				tick = 0;
			}
		}
	}
}
