/*
 * Loading screen that draws the scrolling tiled background, with a white bar 3 pixels tall at y
 * 193 whose width is progress, advanced by GameTimerTask.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// loading screen
public final class SplashCanvas extends Canvas {

	KaInit game;
	int progress;
	int step;
	
	public SplashCanvas(KaInit game) {
		this.game = game;
		step = 1;
	}
	
	public final void paint(Graphics g) {
		GraphicsUtil.drawBackground(g, GraphicsUtil.rowY.length, GraphicsUtil.colX.length);
			
		g.setColor(0xFFFFFF);
		g.fillRect(0, 193, progress, 3);
	}
}
