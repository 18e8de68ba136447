package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Registered by GameTimerTask, but nothing in the program opens this screen.
 */
public final class RankScreen extends FontRenderer {
    public final void update() {
    }

    public final void render(Graphics g) {
    }

    public final void reset() {
    }
}
