package unnamed;

import static org.junit.Assert.*;

import Engine.Midlet;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class EngineTest extends Emulator {
    @Test
    public void startReachesMenu() throws Exception {
        assertSame(menu, GameCanvas2.getCurrentScreen(canvas));
        assertNotNull(canvas.game);
        assertEquals(1, menuIndex());
    }

    @Test
    public void pauseStopsFramesAndStartResumes() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        long frame = GameCanvas2.getFrameTime(canvas);
        Thread.sleep(300L);
        assertEquals(frame, GameCanvas2.getFrameTime(canvas));
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(300L);
        assertTrue(GameCanvas2.getFrameTime(canvas) > frame);
        assertSame(canvas, Midlet.canvas);
    }

    @Test
    public void destroyStopsTimerAndEnds() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertNull(Midlet.canvas);
        assertNull(Midlet.instance);
        long frame = GameCanvas2.getFrameTime(canvas);
        Thread.sleep(300L);
        assertEquals(frame, GameCanvas2.getFrameTime(canvas));
    }

    @Test
    public void propertyFallsBackToAsjad() {
        assertEquals("http://localhost/", Midlet.getProperty("WAPURL"));
        assertNull(Midlet.getProperty("KeFuTel"));
        assertEquals("value", Midlet.loadPropertiesFile("/lastline").get("key"));
    }
}
