/*
 * A worker thread that moves images and state between the menu and the game screen, chosen by
 * mode. It publishes progress through the static loaded, up to 176, and sets done at the end.
 * GameTimerTask polls both fields to fill the splash bar and switch displays. Mode 20 instead
 * fetches a high-score list over HTTP and parses it into the menu's header and entries, sending
 * the menu to screen 3 on any failure.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LoadTask extends Thread {
	
	private KaInit app;
	/**
	 * Modes -100, 21, 22 and 23 prepare the game screen, 4 and 24 return to the menu, and 20
	 * fetches scores. Any other value returns without setting done, so the splash bar stops 10
	 * short of loaded.
	 */
	int mode;
	boolean done;
	/**
	 * Static, so the last task to run decides the bar's target. It ends at 176, the same width
	 * that drawBackground clears.
	 */
	static int loaded = 0;
	
	public LoadTask(KaInit app, int mode) {
		this.app = app;
		this.mode = mode;
		done = false;
	}
	
	// escapes characters that would change the meaning of the query string
	private static String encodeParam(String value) {
		// ASCII characters other than letters, digits and - _ . @ become % plus the hex digits of
		// their high and low nibbles, so a space (32) becomes %20. Characters at 128 or above pass
		// through unchanged.
		StringBuffer buffer = new StringBuffer();
		for(int k = 0; k < value.length(); k++) {
			char ch = value.charAt(k);
			if(ch < 128 && !((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '-' || ch == '_' || ch == '.' || ch == '@')) {
				buffer.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}
	
	public final void run() {
		switch (mode) {
		// Starts a fresh game: initGame runs before loadImages.
		case -100: 
	        loaded = 58;
	        app.menu.releaseImages();
	        loaded = 58;
	        app.screen.initGame();
	        loaded = 116;
	        app.screen.loadImages();
	        loaded = 176;
	        done = true;
	        return;
		// Prepares the demo screen. Each image load that fails leaves its field null.
		case 21: 
			loaded = 35;
			app.menu.releaseImages();
			loaded = 44; 
			app.screen.initMenu();
			loaded = 116; 
	        GameScreen kaScreen = app.screen;
	        kaScreen.doctorImage1 = GraphicsUtil.loadImage("/doctor1.png");
	        kaScreen.doctorImage2 = GraphicsUtil.loadImage("/doctor2.png");
	        kaScreen.nurseImage = GraphicsUtil.loadImage("/nurse.png");
	        kaScreen.leftButtonImage = GraphicsUtil.loadImage("/inst/arrowL.png");
	        kaScreen.rightButtonImage = GraphicsUtil.loadImage("/inst/arrowR.png");
	        kaScreen.moveHintImage = GraphicsUtil.loadImage("/inst/number.png");
	        kaScreen.arrowImage = GraphicsUtil.loadImage("/inst/select.png");
	        kaScreen.titleImage = GraphicsUtil.loadImage("/inst/title.png");
	        kaScreen.menuBackgroundImage = GraphicsUtil.loadImage("/inst/bg.png");
	        kaScreen.menuTopImage = GraphicsUtil.loadImage("/inst/bg1.png");
	        kaScreen.shadowImage = GraphicsUtil.loadImage("/shadow.png");
	        kaScreen.npcShadowImage = GraphicsUtil.loadImage("/npcShadow.png");
	        kaScreen.dartImage1 = GraphicsUtil.loadImage("/dart1.png");
	        kaScreen.dartImage2 = GraphicsUtil.loadImage("/dart2.png");
	        kaScreen.booImage1 = GraphicsUtil.loadImage("/boo1.png");
	        kaScreen.booImage2 = GraphicsUtil.loadImage("/boo2.png");
	        kaScreen.booImage3 = GraphicsUtil.loadImage("/boo3.png");
	        kaScreen.booImage4 = GraphicsUtil.loadImage("/boo4.png");
	        kaScreen.gasImage1 = GraphicsUtil.loadImage("/gas1.png");
	        kaScreen.gasImage2 = GraphicsUtil.loadImage("/gas2.png");
	        kaScreen.gasImage3 = GraphicsUtil.loadImage("/gas3.png");
	        kaScreen.gasImage4 = GraphicsUtil.loadImage("/gas4.png");
	        kaScreen.gasImage5 = GraphicsUtil.loadImage("/gas5.png");
	        loaded = 176;
	        done = true;
	        return;
		case 22: 
			loaded = 35;
			app.menu.releaseImages();
			loaded = 44; 
			// resetState runs before initGame, so a new game starts from reset state.
			app.screen.resetState();
			app.screen.initGame();
			loaded = 116; 
			app.screen.loadImages(); 
			loaded = 176;
			done = true;
			return;
		case 23: 
	        // Resumes play without calling initGame: the images are reloaded, screen 1 is selected
	        // and quitting is cleared.
	        loaded = 44;
	        app.menu.releaseImages();
	        loaded = 58;
	        app.screen.loadImages();
	        app.screen.screen = 1;
	        loaded = 176;
	        app.screen.quitting = false;
	        done = true;
	        return;
		case 24: 
			loaded = 35;
			kaScreen = app.screen;
			// Drops the demo's images and objects. lane, menuTimer and showHint are reset so the
			// next demo starts again from lane 0.
			kaScreen.menuBackgroundImage = null;
			kaScreen.menuTopImage = null;
			kaScreen.doctorImage1 = null;
			kaScreen.doctorImage2 = null;
			kaScreen.nurseImage = null;
			kaScreen.leftButtonImage = null;
			kaScreen.rightButtonImage = null;
			kaScreen.moveHintImage = null;
			kaScreen.arrowImage = null;
			kaScreen.titleImage = null;
			kaScreen.shadowImage = null;
			loaded = 44;
			kaScreen.lane = 0;
			kaScreen.menuTimer = 0;
			kaScreen.showHint = false;
			kaScreen.menuEnemies = null;
			kaScreen.rightPig = null;
			kaScreen.leftPig = null;
			kaScreen.menuShot = null;
			loaded = 116;
			app.menu.initialize();
			app.menu.setScreen(MenuCanvas.screen);
			loaded = 176;
			done = true;
			return;
		case 20: 
			loaded = 175;
        	String url;
			String label = "";
			url = (new StringBuffer("http://www.highscores.example/backend/globalhighscore1.asp?game=Hilbert&name=")).append(encodeParam(String.valueOf(app.scoreForm.name))).append("&email=").append(encodeParam(String.valueOf(app.scoreForm.email))).toString();
			
			HttpConnection connection;
			try {
				// A null connection, or any exception while reading, ends the task with the menu
				// on screen 3.
				if((connection = (HttpConnection) Connector.open(url)) == null) {
					done = true; 
					app.menu.setScreen(3); 
					return;
				} 
			
				InputStream stream = connection.openInputStream();
				connection.getLength();
				int curCh = 0;
				
				connection.getResponseCode();
				
				// Reads one byte at a time and turns each byte into one char.
				while((curCh = stream.read()) != -1) {
					label = (new StringBuffer(label)).append((char) curCh).toString();
				}
				stream.close();
				connection.close();
			} catch (Exception e) {
				done = true; 
				app.menu.setScreen(3); 
				return;
			}
			
			int count;
			try {
				// count is everything after the first '{'. With no '{', indexOf gives -1, the +1
				// makes it 0, and the whole body is parsed as the number.
				count = Integer.parseInt(label.substring(label.indexOf('{') + 1, label.length()));
			} catch (NumberFormatException e) {
				done = true; 
				app.menu.setScreen(3); 
				return;
			}
			
			// every entry takes room in the response, so the count cannot exceed its length
			if(count < 0 || count > label.length()) {
				done = true; 
				app.menu.setScreen(3); 
				return;
			}
			String list[] = new String[count];
			
			int i = 0;
			int j = 0;
			// Segments end in "~~". The first may become the header if it contains "your rank is".
			// The list is published once i reaches count-1, which happens after count-1 segments.
			// So with count 3 and a header first, entries holds one item. A count of 0 or 1 never
			// publishes.
			while ((label.indexOf("~~") != -1)) {
				String name;
				if(i == 0 && ((name = label.substring(0, label.indexOf("~~"))).indexOf("your rank is") != -1)) {
					app.menu.header = name;
				} else if(j < list.length) {
					list[j] = label.substring(0, label.indexOf("~~"));
					j++;
				}
				
				label = label.substring(label.indexOf("~~") + 2);
				if(i < count - 1) {
					i++;
					if(i == count - 1) {
						app.menu.entries = new String[j];
						for(int k = 0; k < j; k++) {
							app.menu.entries[k] = list[k];
						}
	
						// The menu is sent to screen 20, the value of mode here.
						app.menu.setScreen(mode);
						loaded = 176;
						done = true;
						return;
					}
				}
			}
			
			// Reached when the "~~" markers run out before count-1 segments were read.
			done = true;
			app.menu.setScreen(3);
			break;
		case 4: 
			// Drops the game images, then rebuilds the menu at the MenuCanvas.screen that
			// GameTimerTask set (25 or 40).
			loaded = 44;
			kaScreen = app.screen;
			kaScreen.backgroundImage = null;
			kaScreen.numberImage1 = null;
			kaScreen.numberImage2 = null;
			kaScreen.levelLabelImage = null;
			kaScreen.powerLabelImage = null;
			kaScreen.scoreLabelImage = null;
			kaScreen.colImage = null;
			kaScreen.doctorImage1 = null;
			kaScreen.doctorImage2 = null;
			kaScreen.nurseImage = null;
			kaScreen.shadowImage = null;
			kaScreen.npcShadowImage = null;
			kaScreen.dartImage1 = null;
			kaScreen.dartImage2 = null;
			kaScreen.booImage1 = null;
			kaScreen.booImage2 = null;
			kaScreen.booImage3 = null;
			kaScreen.booImage4 = null;
			kaScreen.gasImage1 = null;
			kaScreen.gasImage2 = null;
			kaScreen.gasImage3 = null;
			kaScreen.gasImage4 = null;
			kaScreen.gasImage5 = null;
			kaScreen.flagImage1 = null;
			kaScreen.flagImage2 = null;
			kaScreen.flagImage3 = null;
			kaScreen.flagImage4 = null;
			kaScreen.helpImage = null;
			kaScreen.levelUpImage = null;
			kaScreen.goImage = null;
			loaded = 58;
			app.menu.initialize();
			app.menu.setScreen(MenuCanvas.screen);
			loaded = 176;
			done = true;
			return;
		default: 
			return;
		}
	}
}
