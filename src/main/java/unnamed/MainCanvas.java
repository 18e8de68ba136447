package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The canvas that the MIDlet shows, with the table screens that the menu opens.
 */
public final class MainCanvas extends GameCanvas2 {
    public final GameScreen gameScreen = new GameScreen();
    public final DuelScreen duelScreen = new DuelScreen();

    public MainCanvas(MIDlet midlet) {
        super(midlet);
        addScreen(gameScreen);
        addScreen(duelScreen);
    }
}
