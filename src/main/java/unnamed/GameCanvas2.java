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
    FontRenderer currentScreen;
    byte loadState;
    byte pendingScreen = -1;
    /**
     * Index of the screen being loaded, -1 when none.
     */
    byte state = -1;
    boolean loading;
    boolean running;
    boolean paused;
    boolean painting;
    long frameStart;
    long frameTime;
    long lastFpsTime;
    long frameCount;
    int fps;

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
        changeScreen((byte) screens.indexOf(screen));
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

    final void changeScreen(byte index) {
        // Loading is set first, so that no paint or key reaches the old screen once it is reset.
        loading = true;
        if (currentScreen != null) {
            currentScreen.reset();
        }
        state = index;
        currentScreen = (FontRenderer) screens.elementAt(index);
        new GameLoopThread(this).start();
    }

    final void updateFrame() {
        if (!loading) {
            currentScreen.onShow();
        }
    }

    final void finishFrame() {
        frameTime = System.currentTimeMillis();
        ++frameCount;
    }

    final void updateFps() {
        fps = (int) (1000L / Math.max(1L, frameTime - frameStart));
    }
}
