/*
 * Runs the owner's current screen update once on its own thread, then clears the owner's loading
 * flag and sets its state to -1.
 */
package unnamed;

final class GameLoopThread extends Thread {
    private final GameCanvas2 owner;

    GameLoopThread(GameCanvas2 owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.currentScreen.update();
        this.owner.loading = false;
        this.owner.state = -1;
    }
}
