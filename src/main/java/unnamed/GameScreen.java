package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The table as the menu set it up: mode, round, and each seat's character and chips. The right
 * soft key goes back to the menu.
 */
public class GameScreen extends FontRenderer {
    private static final String[] MODE_NAMES = {"麻将大会", "", "", "自由模式"};
    protected byte mode;
    protected int seatCount = 4;

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void update() {
    }

    public final void reset() {
    }

    public void render(Graphics g) {
        GameGlobals game = canvas.game;
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(GameGlobals.colors[1]);
        FontRenderer.drawText(g, title(), 10, 10, 20);
        FontRenderer.drawText(g, "第" + (game.round + 1) + "局", 10, 32, 20);
        for (int i = 0; i < seatCount; ++i) {
            FontRenderer.drawText(g, game.characters[game.seatCharacter[i]].name + " " + game.chips[i], 10, 60 + i * 22, 20);
        }
        FontRenderer.drawText(g, canvas.footerRight, 200, 299, 20);
    }

    protected String title() {
        return MODE_NAMES[mode];
    }

    public final void onKey(int keyCode) {
        if (canvas.getGameAction(keyCode) == -7) {
            canvas.setScreen(canvas.menuScreen);
        }
    }
}
