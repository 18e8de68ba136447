package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, columns across and rows down, numbered row by row.
 */
public final class MenuText {
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int columns;
    private int frameCount;
    private int firstFrame;
    private int frame;

    public final void load(String path, int columns, int rows, int firstFrame) {
        image = GameCanvas2.loadImage(path);
        this.columns = columns;
        frameWidth = image.getWidth() / columns;
        frameHeight = image.getHeight() / rows;
        frameCount = columns * rows;
        this.firstFrame = firstFrame;
        frame = firstFrame;
    }

    /**
     * Draws the given frame with its top left corner at (x, y).
     */
    public final void paint(Graphics g, int index, int x, int y) {
        g.drawRegion(image, index % columns * frameWidth, index / columns * frameHeight,
                frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the current frame.
     */
    public final void paint(Graphics g, int x, int y) {
        paint(g, frame, x, y);
    }

    public final int getWidth(int index) {
        return frameWidth;
    }

    public final int getHeight(int index) {
        return frameHeight;
    }

    public final void nextFrame() {
        frame = (frame + 1) % frameCount;
    }

    public final void reset() {
        frame = firstFrame;
    }
}
