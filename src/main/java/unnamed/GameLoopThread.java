package unnamed;

final class GameLoopThread extends Thread {
    private final Game owner;

    GameLoopThread(Game owner) {
        this.owner = owner;
    }

    /**
     * Runs one update, then clears the loading flag and sets state to -1, in that order.
     */
    public final void run() {
        Game.getScreen(this.owner).update();
        Game.setLoading(this.owner, false);
        Game.setState(this.owner, (byte)-1);
    }
}
