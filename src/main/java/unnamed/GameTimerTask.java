/*
 * Drives the game loop from a java.util.Timer, sharing all of its state with GameCanvas2 through
 * that canvas's public fields. When loadState is 0, a run builds the game globals and every
 * screen, registers them on the canvas and shows the splash screen. Later runs go ahead only while
 * loadState is 2, 3 or 4 and the canvas is running. Each such run either only repaints, applies
 * one pending screen change, or updates and repaints one frame and then refreshes the frame-rate
 * counters.
 */
package unnamed;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
    private final GameCanvas2 canvas;

    GameTimerTask(final GameCanvas2 c) {
        super();
        this.canvas = c;
    }

    @Override
    public final void run() {
        try {
            // Moving to 1 before the slow construction means a run that sees 1 returns at the
            // state check below, because only 2, 3 and 4 pass it.
            if (canvas.loadState == 0) {
                canvas.loadState = 1;

                try {
                    canvas.game = new GameGlobals(canvas);
                    canvas.splashScreen = new SplashScreen();
                    canvas.helpScreen2 = new HelpScreen2();
                    canvas.menuScreen = new MenuScreen();
                    canvas.scoreScreen = new ScoreScreen();
                    canvas.rankScreen = new RankScreen();
                    canvas.optionScreen = new OptionScreen();
                    canvas.menuScreen2 = new MenuScreen2();
                    canvas.addScreen(canvas.splashScreen);
                    canvas.addScreen(canvas.helpScreen2);
                    canvas.addScreen(canvas.menuScreen);
                    canvas.addScreen(canvas.scoreScreen);
                    canvas.addScreen(canvas.rankScreen);
                    canvas.addScreen(canvas.optionScreen);
                    canvas.addScreen(canvas.menuScreen2);
                    canvas.showScreen(canvas.splashScreen);
                }
                catch (Exception ex) {}

                // Reached even when construction threw, because that exception is swallowed, so
                // the game may start with only some screens registered.
                canvas.loadState = 2;
                return;
            }
            if (canvas.loadState != 2 && canvas.loadState != 4 && canvas.loadState != 3) {
                return;
            }
            if (!canvas.running) {
                return;
            }
            // Skips this tick while the previous frame is still being updated and drawn.
            if (canvas.painting) {
                return;
            }
            // With no screen, while paused, or in state 3, the frame is only redrawn and game
            // logic does not advance.
            if (canvas.currentScreen == null || canvas.paused || canvas.loadState == 3) {
                canvas.repaint();
                canvas.serviceRepaints();
                return;
            }
            // A screen switch uses a whole tick, and the index is reset to -1 afterwards so the
            // switch is applied only once.
            if (canvas.pendingScreen != -1) {
                canvas.changeScreen(canvas.pendingScreen);
                canvas.pendingScreen = -1;
                return;
            }
            // The painting flag brackets update and paint, and serviceRepaints blocks until the
            // paint has run, so the flag is cleared only after drawing ends.
            canvas.painting = true;
            canvas.frameStart = System.currentTimeMillis();
            canvas.updateFrame();
            canvas.repaint();
            canvas.serviceRepaints();
            canvas.painting = false;
            canvas.finishFrame();
            // once a second has passed, restart the frame counting
            if (canvas.frameTime - canvas.lastFpsTime > 1000L) {
                canvas.frameCount = 0L;
                canvas.lastFpsTime = canvas.frameTime;
                canvas.updateFps();
            }
        }
        catch (Exception ex2) {
            // Catching here keeps the Timer alive, because an exception escaping a TimerTask's run
            // stops its Timer's thread.
            GameCanvas2.logError(ex2);
        }
    }
}
