// the five best scores, best first
final class HighScores {

	int scores[] = new int[5];
}
