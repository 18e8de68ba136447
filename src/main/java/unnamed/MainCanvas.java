package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The canvas that the MIDlet shows. Its gameScreen is the table, not the splash screen that
 * GameCanvas.gameScreen holds.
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
