package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * paint draws nothing, and every screen field starts null; nothing here assigns them.
 */
public class GameCanvas extends Canvas {
    public SplashScreen gameScreen = null;
    public HelpScreen2 menuScreen = null;
    public MenuScreen settingsScreen = null;
    public ScoreScreen scoreScreen = null;
    public RankScreen helpScreen = null;
    public OptionScreen aboutScreen = null;
    public MenuScreen2 pauseScreen = null;
    public GameGlobals game = null;

    public void paint(Graphics graphics) {
    }
}
