package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The two-seat test of skill: the table of GameScreen for two seats, with the level and the
 * opponent's taunts.
 */
public final class DuelScreen extends GameScreen {
    byte level;
    boolean enabled;
    String[] taunts;
    private TextPager tauntText;

    public DuelScreen() {
        seatCount = 2;
    }

    public final void setLevel(byte level) {
        this.level = level;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setTaunts(String[] taunts) {
        this.taunts = taunts;
        tauntText = new TextPager();
        tauntText.setTextWithScrollbar(taunts[0] + "\n" + taunts[1] + "\n" + taunts[2], 4, 160, 232, 130, 1,
                GameGlobals.colors[5], 20, false);
    }

    protected final String title() {
        return "牌力测试 " + (level + 1) + "级";
    }

    public final void render(Graphics g) {
        super.render(g);
        tauntText.paint(g);
    }
}
