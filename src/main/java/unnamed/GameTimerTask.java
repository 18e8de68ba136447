package unnamed;

import java.util.TimerTask;

/**
 * Frame tick: on the first run it builds the screens, then it updates and repaints one frame per
 * tick.
 */
final class GameTimerTask extends TimerTask {
    private final GameCanvas2 canvas;

    GameTimerTask(final GameCanvas2 c) {
        super();
        this.canvas = c;
    }

    @Override
    public final void run() {
        try {
            // State 0: build and register all screens once, then mark state 2. Creation errors are
            // swallowed, so state 2 is reached even if a screen is missing.
            if (GameCanvas2.getLoadState(canvas) == 0) {
                // Set to 1 first so an overlapping tick cannot start a second build.
                GameCanvas2.setLoadState(canvas, (byte)1);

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

                GameCanvas2.setLoadState(canvas, (byte)2);
                return;
            }
            // Only states 2, 3 and 4 go on; 1 means the build is still running.
            if (GameCanvas2.getLoadState(canvas) != 2 && GameCanvas2.getLoadState(canvas) != 4 && GameCanvas2.getLoadState(canvas) != 3) {
                return;
            }
            if (!GameCanvas2.isRunning(canvas)) {
                return;
            }
            // Skips the tick while the previous frame is still painting.
            if (GameCanvas2.isPainting(canvas)) {
                return;
            }
            // With no screen, while paused, or in state 3, the canvas is redrawn without a game
            // update.
            if (GameCanvas2.getCurrentScreen(canvas) == null || GameCanvas2.isPaused(canvas) || GameCanvas2.getLoadState(canvas) == 3) {
                canvas.repaint();
                canvas.serviceRepaints();
                return;
            }
            // A pending screen change takes the whole tick; -1 means none.
            if (GameCanvas2.getPendingScreen(canvas) != -1) {
                GameCanvas2.changeScreen(canvas, GameCanvas2.getPendingScreen(canvas));
                GameCanvas2.setPendingScreen(canvas, (byte)(-1));
                return;
            }
            GameCanvas2.setPainting(canvas, true);
            GameCanvas2.setFrameStart(canvas, System.currentTimeMillis());
            GameCanvas2.updateFrame(canvas);
            canvas.repaint();
            canvas.serviceRepaints();
            GameCanvas2.setPainting(canvas, false);
            GameCanvas2.finishFrame(canvas);
            // once a second has passed, restart the frame counting
            if (GameCanvas2.getFrameTime(canvas) - GameCanvas2.getLastFpsTime(canvas) > 1000L) {
                GameCanvas2.setFrameCount(canvas, 0L);
                GameCanvas2.setLastFpsTime(canvas, GameCanvas2.getFrameTime(canvas));
                GameCanvas2.updateFps(canvas);
            }
        }
        catch (Exception ex2) {
            GameCanvas2.logError(ex2);
        }
    }
}
