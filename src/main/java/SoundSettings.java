// sound switch and volume (0..5) chosen in the main menu
final class SoundSettings {

	boolean enabled;
	int volume = 3;
}
