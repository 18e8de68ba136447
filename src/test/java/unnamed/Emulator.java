package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import Engine.Midlet;
import org.junit.After;
import org.junit.Before;
import org.microemu.app.Headless;

/**
 * Starts Engine.Midlet in MicroEmulator, in this process, before each test, and drives its canvas
 * with key presses.
 */
public abstract class Emulator {
    protected MainCanvas canvas;
    protected MenuScreen menu;

    @Before
    public void start() throws Exception {
        java.util.Arrays.fill(GameSetup.status, (byte) 0);
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "Engine.Midlet"});
        waitFor(() -> Midlet.canvas != null && Midlet.canvas.currentScreen instanceof MenuScreen
                && !Midlet.canvas.loading);
        canvas = (MainCanvas) Midlet.canvas;
        menu = canvas.menuScreen;
    }

    @After
    public void quit() {
        Midlet.quit();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20L);
        }
    }

    /**
     * Presses a key (a game action, or a soft key -6 or -7) and waits for two frames.
     */
    void press(int action) throws Exception {
        canvas.keyPressed(action < 0 ? action : canvas.getKeyCode(action));
        Thread.sleep(120L);
        waitFor(() -> !canvas.loading);
    }

    /**
     * Walks the menu to an item with UP and presses FIRE there.
     */
    void choose(int item) throws Exception {
        while (menuIndex() != item) {
            press(Canvas.UP);
        }
        press(Canvas.FIRE);
    }

    int menuIndex() throws Exception {
        return ((Integer) field(menu, "m_CurrentStateIndex")).intValue();
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
