/*
 * Builds the shared settings, font, high scores and screens on first start, shows the menu, and
 * hands this MIDlet to a timer task run every 100 ms; destroying the app cancels that timer.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// the MIDlet: creates the screens and runs the global game loop
public final class KaInit extends MIDlet {

	Display display;
	MenuCanvas menu;
	GameScreen screen;
	SplashCanvas splash;
	LoadTask loadTask;
	GameTimerTask appState;
	GameFont font;
	SoundSettings soundSettings;
	HighScores highScores;
	ScoreForm scoreForm;
	private Timer timer;
	
	protected void startApp() {
		// startApp also runs on resume, so a set display means setup already happened and nothing
		// is created twice.
		if(display != null) {
			return;
		}
		display = Display.getDisplay(this);
		GraphicsUtil.initTables();
		font = new GameFont();
		soundSettings = new SoundSettings();
		highScores = new HighScores();
		screen = new GameScreen(this);
		splash = new SplashCanvas(this);
		menu = new MenuCanvas(this);
		scoreForm = new ScoreForm(this);
		menu.setFullScreenMode(true);
		screen.setFullScreenMode(true);
		splash.setFullScreenMode(true);
		display.setCurrent(menu);
		
		appState = new GameTimerTask(this);
		timer = new Timer();
		// Fixed rate: first run at once, then every 100 ms.
		timer.scheduleAtFixedRate(appState, 0, 100);
	}
	
	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
		timer.cancel();
	}
}
