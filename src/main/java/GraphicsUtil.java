/*
 * Shared drawing helpers and static state for a tiled, scrolling background. initTables loads the
 * tile and builds the column and row origin tables. GameTimerTask advances shiftX and shiftY each
 * tick, and drawBackground draws the tiles shifted by those amounts.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// utility
final class GraphicsUtil {

	final static int PIECE_W = 51;
	final static int PIECE_H = 42;

	private static Image background;
	static int rowY[];
	static int colX[];
	static int shiftX;
	static int shiftY;
	
	static void initTables() {
		background = GraphicsUtil.loadImage("/loadingBG.png");
		
		// Both tables start one piece off-screen: colX = -51, 0, 51, 102, 153 and rowY = -42, 0,
		// 42, 84, 126, 168. A shift of up to one piece therefore still covers the top-left edge.
		// Their lengths also bound the banner wipe in GameTimerTask.
		colX = new int[5];
		rowY = new int[6];
		for(int i = 0; i < rowY.length; i++) {
			rowY[i] = -PIECE_H + PIECE_H * i;
		}
		for(int j = 0; j < colX.length; j++) {
			colX[j] = -PIECE_W + PIECE_W * j;
		}
	}

	static Image loadImage(String path) {
		// Any failure leaves null. drawImageIfPresent then draws nothing for it.
		Image res = null;
		try {
			res = Image.createImage(path);
		} catch (Exception e) {
			
		}
		return res;
	}

	// y, width and height are not used; the digits are always drawn at row 15
	static void drawDigits(Graphics graphics, Image digits[], int x, int y, 
			int width, int height, int value, int maxDigits) {
		// Each pass divides by the next lower power of ten. For 345 with 4 digits, the quotients
		// are 0, 3, 4 and 5, drawn 11 pixels apart. A quotient above 9 draws 9 and keeps value, so
		// 12345 in 4 digits shows 9999.
		for (int i = 0; i < maxDigits; i++) {
			int pw10 = 1;
			for (int k = 0; k < maxDigits - i - 1; k++) {
				pw10 *= 10;
			}
			
			int idx = 0;
			if ((idx = value / pw10) > 9) {
				idx = 9;
			} else {
				value %= pw10;
			}
			graphics.drawImage(digits[idx], x + i * 11, 15, 20);
		}
	}

	static void drawImageIfPresent(Graphics graphics, Image image, int x, int y, int anchor) {
		if (image != null) {
			graphics.drawImage(image, x, y, anchor);
		}
	}

	static void drawBackground(Graphics graphics, int rowsNum, int colsNum) {
		// Clears the full 176x208 area in the current colour before the tiles are drawn over it.
		graphics.fillRect(0, 0, 176, 208);
		for(int i = 0; i < rowsNum; i++) {
			for(int j = 0; j < colsNum; j++)
				drawImageIfPresent(graphics, background, colX[j] + shiftX, rowY[i] + shiftY, 20);
		}
	}
}
