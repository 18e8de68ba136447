/*
 * Base class for screens driven by update, render and reset, with onShow and onKey hooks that do
 * nothing by default. It also holds the static text helpers that TextPager shares. charWidth gives
 * a fixed 8 for spaces, 18 above code 255, and the font's own width otherwise, and drawText
 * advances by those same widths.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class FontRenderer {
    protected byte state;
    public GameCanvas2 canvas;

    public FontRenderer() {
        this.state = -1;
    }

    public static final int charWidth(char ch) {
        if (ch == 32 || ch == 12288) {
            return 8;
        }
        if (ch > 255) {
            return 18;
        }
        return GameCanvas2.textFont.charWidth(ch);
    }

    public static final void drawText(Graphics g, String s, int x, int y, int anchor) {
        int offset = 0;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c != ' ' && c != 12288) {
                // Spaces only advance the offset. Characters are drawn one pixel higher with anchor
                // 20, which is TOP | LEFT.
                g.drawChar(c, x + offset, y - 1, 20);
            }
            offset += charWidth(c);
            ++i;
        }
    }

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void reset();

    public void onShow() {}

    public void onKey(int keyCode) {}
}
