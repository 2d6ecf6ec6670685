/*
 * Collects a name and e-mail and, on OK, ranks the game screen's shownScore into the high-score
 * table and resets the game screen. It then either starts a LoadTask and shows the splash when
 * submit is set, or goes to menu screen 3. Back goes to the menu without recording anything.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// asks for the player's name and e-mail, records the score and, with submit set, sends it to the global scorecard
public final class ScoreForm extends Form implements CommandListener {

	private KaInit game;
	boolean submit;
	String name;
	String email;
	private TextField nameField;
	private TextField emailField;
	
	public ScoreForm(KaInit game) {
		super("Submit Score");
		this.game = game;
		nameField = new TextField("Name", "", 20, TextField.ANY);
		emailField = new TextField("E-mail", "", 40, TextField.EMAILADDR);
		append(nameField);
		append(emailField);
		addCommand(new Command("OK", Command.OK, 1));
		addCommand(new Command("Back", Command.BACK, 2));
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c.getCommandType() == Command.BACK) {
			game.display.setCurrent(game.menu);
			return;
		}
		name = nameField.getString();
		email = emailField.getString();
		
		int score = game.screen.shownScore;
		int scores[] = game.highScores.scores;
		for(int i = 0; i < scores.length; i++) {
			// The test is strictly greater, so a score goes below any equal one and a score above
			// no entry is left out: 36 into {50,40,30,20,10} stops at i = 2, shifts 30 and 20
			// down, drops 10 and gives {50,40,36,30,20}.
			if(score > scores[i]) {
				for(int j = scores.length - 1; j > i; j--) {
					scores[j] = scores[j - 1];
				}
				scores[i] = score;
				break;
			}
		}
		// The reset comes after shownScore has been read above.
		game.screen.resetState();
		
		if(submit) {
			game.loadTask = new LoadTask(game, 20);
			game.loadTask.start();
			game.appState.mode = 2;
			game.display.setCurrent(game.splash);
		} else {
			game.menu.setScreen(3);
			game.display.setCurrent(game.menu);
		}
	}
}
