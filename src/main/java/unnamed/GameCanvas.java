/*
 * A canvas that only holds references to each screen object and the game globals, all null at
 * construction; its paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {
    public SplashScreen splashScreen = null;
    public HelpScreen2 helpScreen2 = null;
    public MenuScreen menuScreen = null;
    public ScoreScreen scoreScreen = null;
    public RankScreen rankScreen = null;
    public OptionScreen optionScreen = null;
    public MenuScreen2 menuScreen2 = null;
    public GameGlobals game = null;

    public void paint(Graphics graphics) {
    }
}
