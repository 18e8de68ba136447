package unnamed;

import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas and screen manager. A frame timer runs GameTimerTask; screens are registered with
 * addScreen, and a screen change loads the new screen on a GameLoopThread while the loader shows.
 */
public class GameCanvas2 extends GameCanvas {
    public static Random random = new Random();
    public static final Font textFont = Font.getDefaultFont();
    /**
     * Frame period of the timer in milliseconds.
     */
    private static final long FRAME_PERIOD = 50L;

    public MenuText loader;
    public String footerLeft = "确定";
    public String footerRight = "返回";
    private Timer timer;
    Player music;
    private final Vector screens = new Vector();
    private FontRenderer currentScreen;
    private byte loadState;
    private byte pendingScreen = -1;
    /**
     * Index of the screen being loaded, -1 when none.
     */
    private byte state = -1;
    boolean loading;
    private boolean running;
    private boolean paused;
    private boolean painting;
    private long frameStart;
    private long frameTime;
    private long lastFpsTime;
    private long frameCount;
    private int fps;

    public GameCanvas2(MIDlet midlet) {
        setFullScreenMode(true);
        this.loader = new MenuText();
        this.loader.load("/loading.png", 1, 4, 0);
    }

    public static void logError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public final void start() {
        running = true;
        paused = false;
        timer = new Timer();
        timer.schedule(new GameTimerTask(this), 0L, FRAME_PERIOD);
    }

    public final void destroy() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setMusic(false);
    }

    public void showNotify() {
        paused = false;
    }

    public void hideNotify() {
        paused = true;
    }

    public final void addScreen(FontRenderer screen) {
        screen.canvas = this;
        screens.addElement(screen);
    }

    public final void showScreen(FontRenderer screen) {
        changeScreen(this, (byte) screens.indexOf(screen));
    }

    /**
     * The change itself happens on the next frame tick.
     */
    public final void setScreen(FontRenderer screen) {
        pendingScreen = (byte) screens.indexOf(screen);
    }

    /**
     * Soft keys -6 and -7 pass through as their own game actions.
     */
    public int getGameAction(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            return keyCode;
        }
        return super.getGameAction(keyCode);
    }

    protected void keyPressed(int keyCode) {
        if (currentScreen != null && !loading) {
            currentScreen.onKey(keyCode);
        }
    }

    public void paint(Graphics g) {
        if (loading) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            loader.paint(g, (getWidth() - loader.getWidth(0)) / 2, (getHeight() - loader.getHeight(0)) / 2);
            loader.nextFrame();
        } else if (currentScreen != null) {
            currentScreen.render(g);
        }
    }

    public final void setMusic(boolean on) {
        try {
            if (on) {
                if (music == null) {
                    InputStream in = getClass().getResourceAsStream("/music.mid");
                    music = Manager.createPlayer(in, "audio/midi");
                    music.setLoopCount(-1);
                }
                music.start();
            } else if (music != null) {
                music.close();
                music = null;
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    static void changeScreen(GameCanvas2 c, byte index) {
        // Loading is set first, so that no paint or key reaches the old screen once it is reset.
        c.loading = true;
        if (c.currentScreen != null) {
            c.currentScreen.reset();
        }
        c.state = index;
        c.currentScreen = (FontRenderer) c.screens.elementAt(index);
        new GameLoopThread(c).start();
    }

    static void updateFrame(GameCanvas2 c) {
        if (!c.loading) {
            c.currentScreen.onShow();
        }
    }

    static void finishFrame(GameCanvas2 c) {
        c.frameTime = System.currentTimeMillis();
        ++c.frameCount;
    }

    static void updateFps(GameCanvas2 c) {
        c.fps = (int) (1000L / Math.max(1L, c.frameTime - c.frameStart));
    }

    static FontRenderer getScreen(GameCanvas2 c) { return c.currentScreen; }
    static FontRenderer getCurrentScreen(GameCanvas2 c) { return c.currentScreen; }
    static byte getLoadState(GameCanvas2 c) { return c.loadState; }
    static void setLoadState(GameCanvas2 c, byte s) { c.loadState = s; }
    static void setState(GameCanvas2 c, byte s) { c.state = s; }
    static void setLoading(GameCanvas2 c, boolean b) { c.loading = b; }
    static boolean isRunning(GameCanvas2 c) { return c.running; }
    static boolean isPaused(GameCanvas2 c) { return c.paused; }
    static boolean isPainting(GameCanvas2 c) { return c.painting; }
    static void setPainting(GameCanvas2 c, boolean b) { c.painting = b; }
    static byte getPendingScreen(GameCanvas2 c) { return c.pendingScreen; }
    static void setPendingScreen(GameCanvas2 c, byte b) { c.pendingScreen = b; }
    static void setFrameStart(GameCanvas2 c, long t) { c.frameStart = t; }
    static long getFrameTime(GameCanvas2 c) { return c.frameTime; }
    static long getLastFpsTime(GameCanvas2 c) { return c.lastFpsTime; }
    static void setLastFpsTime(GameCanvas2 c, long t) { c.lastFpsTime = t; }
    static void setFrameCount(GameCanvas2 c, long n) { c.frameCount = n; }
}
