package unnamed;

final class GameLoopThread extends Thread {
    private final GameCanvas2 owner;

    GameLoopThread(GameCanvas2 owner) {
        this.owner = owner;
    }

    /**
     * Runs one update, then clears the loading flag and sets state to -1, in that order.
     */
    public final void run() {
        GameCanvas2.getScreen(this.owner).update();
        GameCanvas2.setLoading(this.owner, false);
        GameCanvas2.setState(this.owner, (byte)-1);
    }
}
