import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// text in the handset's own font: style 0 is white, style 1 black
final class GameFont {

	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private int style;
	
	final void setStyle(int style) {
		this.style = style;
	}
	
	// a screen without a title passes null: nothing is drawn
	final void drawString(Graphics g, String text, int x, int y, int anchor) {
		if(text == null) {
			return;
		}
		g.setFont(font);
		// Any style other than 0 draws black, not only 1.
		g.setColor(style == 0 ? 0xFFFFFF : 0);
		g.drawString(text, x, y, anchor);
	}
	
	// the last argument (always 1) is not needed with the handset's font
	final void drawString(Graphics g, String text, int x, int y, int anchor, int size) {
		drawString(g, text, x, y, anchor);
	}
}
