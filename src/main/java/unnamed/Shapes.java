package unnamed;

import javax.microedition.lcdui.Graphics;

final class Shapes {
    /**
     * Fills a triangle whose tip is at (x, y): direction 1 points up, 2 points down. w is the
     * half width of the base and h the height.
     */
    static void drawArrow(Graphics g, int x, int y, int w, int h, int direction) {
        int baseY = direction == 1 ? y + h : y - h;
        g.fillTriangle(x, y, x - w, baseY, x + w, baseY);
    }
}
