/*
 * Splash screen. update reads the MIDlet name and stamps the time, and render draws the name
 * centred on black. onShow, polled through GameCanvas2.updateFrame, asks for the menu once
 * SHOW_TIME has passed or any key has set skipped.
 */
package unnamed;

import Engine.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the MIDlet name for about two seconds, or until a key, then opens the menu.
 */
public final class SplashScreen extends FontRenderer {
    private static final long SHOW_TIME = 2000L;
    private String name;
    private long shownAt;
    private boolean skipped;

    public final void update() {
        name = Midlet.getProperty("MIDlet-Name");
        shownAt = System.currentTimeMillis();
        skipped = false;
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        if (name != null) {
            g.drawString(name, 120, 150, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void reset() {
        // Clearing name leaves render drawing a plain black screen until update runs again.
        name = null;
    }

    public final void onShow() {
        if (skipped || System.currentTimeMillis() - shownAt > SHOW_TIME) {
            // setScreen only records the request, so the switch happens on a later tick.
            canvas.setScreen(canvas.menuScreen);
        }
    }

    public final void onKey(int keyCode) {
        skipped = true;
    }
}
