/*
 * Checks the emulated MIDlet's life cycle: startup reaches the menu with a game model, pausing
 * stops frames and starting resumes them, and destroying clears the static handles and stops
 * frames. Also checks property and properties-file lookups.
 */
package unnamed;

import static org.junit.Assert.*;

import Engine.Midlet;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class EngineTest extends Emulator {
    @Test
    public void startReachesMenu() throws Exception {
        assertSame(menu, canvas.currentScreen);
        assertNotNull(canvas.game);
        // The menu opens on item 1, not item 0.
        assertEquals(1, menuIndex());
    }

    @Test
    public void pauseStopsFramesAndStartResumes() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        // frameTime changes only in finishFrame, so an unchanged value after 300 ms shows that no
        // frame finished while paused.
        long frame = canvas.frameTime;
        Thread.sleep(300L);
        assertEquals(frame, canvas.frameTime);
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(300L);
        assertTrue(canvas.frameTime > frame);
        assertSame(canvas, Midlet.canvas);
    }

    @Test
    public void destroyStopsTimerAndEnds() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertNull(Midlet.canvas);
        assertNull(Midlet.instance);
        // The test's own canvas field still points at the canvas even though Midlet.canvas is now
        // null.
        long frame = canvas.frameTime;
        Thread.sleep(300L);
        assertEquals(frame, canvas.frameTime);
    }

    @Test
    public void propertyFallsBackToAsjad() {
        assertEquals("http://localhost/", Midlet.getProperty("WAPURL"));
        assertNull(Midlet.getProperty("KeFuTel"));
        assertEquals("value", Midlet.loadPropertiesFile("/lastline").get("key"));
    }
}
