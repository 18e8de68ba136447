/*
 * Wraps a string into lines that fit a box, draws the visible lines, and scrolls them with a bar
 * on the right edge. setTextWithScrollbar runs layoutText, which records each line's start and end
 * offsets and a vertical centering offset. handleKey moves firstLine through scrollLines. paint
 * reads the offsets to draw from firstLine and, when scrollable, draws the bar with its arrows and
 * a thumb sized to the share of lines shown. Each line is 18 pixels tall plus lineSpacing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextPager {
    private int barWidth;
    /**
     * Set from the box height each time the bar is painted.
     */
    private int barHeight;
    /**
     * Space kept free at each end of the bar for its arrow; the arrows are two pixels narrower and
     * shorter than the bar width and padding, 2 by 5 here.
     */
    private int barPadding;
    private int arrowWidth;
    private int arrowHeight;
    public String text;
    private int textColor;
    private int left;
    private int top;
    private int width;
    private int maxLineWidth;
    private int height;
    private boolean scrollable;
    private int topOffset;
    /**
     * Bit 1 centers lines, bit 4 starts them at left, and bit 2 centers the block vertically over
     * the lines present rather than over all visible rows.
     */
    private int alignFlags;
    private int lineSpacing;
    private int firstLine;
    private int lineCount;
    private int visibleLines;
    /**
     * Two entries per line, the start and exclusive end into text: line n uses 2n and 2n+1.
     */
    private int[] lineOffsets;
    private int trackColor;
    private int arrowColor;

    public TextPager() {
        this.barWidth = 4;
        this.barPadding = 7;
        this.arrowWidth = this.barWidth - 2;
        this.arrowHeight = this.barPadding - 2;
        this.text = null;
        this.scrollable = false;
        this.topOffset = 0;
        this.alignFlags = 0;
        this.visibleLines = 0;
        this.lineOffsets = null;
        this.trackColor = 16777215;
        this.arrowColor = 16711680;
    }

    /**
     * Keeps firstLine between 0 and lineCount minus visibleLines; with 10 lines and 4 visible it
     * stops at 6.
     */
    private void scrollLines(boolean up) {
        if (up) {
            if (this.firstLine > 0) {
                --this.firstLine;
            }
        } else if (this.firstLine + this.visibleLines < this.lineCount) {
            ++this.firstLine;
        }
    }

    /**
     * Takes a game action: UP and DOWN scroll, other codes are ignored.
     */
    public final void handleKey(int keyCode) {
        if (keyCode == Canvas.UP) {
            this.scrollLines(true);
        } else if (keyCode == Canvas.DOWN) {
            this.scrollLines(false);
        }
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(this.textColor);
        int y = this.top + this.topOffset;
        // Without bit 1 or bit 4 the text starts at x 5, whatever left is.
        int x = 5;
        // Bit 1 centers the widest line in the box, and each line is then centered within that
        // width: a width of 200, a widest line of 160 and a 100-pixel line give left + 20 + 30.
        if ((this.alignFlags & 1) != 0) {
            x = this.left + (this.width - this.maxLineWidth) / 2;
        }
        // Bit 4 is checked after bit 1 and replaces the block position, but the per-line centering
        // from bit 1 still applies.
        if ((this.alignFlags & 4) != 0) {
            x = this.left;
        }
        int line = this.firstLine;
        while (line < this.firstLine + this.visibleLines && line < this.lineCount) {
            String str = this.text.substring(this.lineOffsets[line << 1], this.lineOffsets[(line << 1) + 1]);
            int i = 0;
            int j = 0;
            while (i < str.length()) {
                // Measures the line with the same widths drawText advances by, so centering
                // matches what is drawn.
                j += FontRenderer.charWidth(str.charAt(i));
                ++i;
            }
            FontRenderer.drawText(g, str, x + ((this.alignFlags & 1) != 0 ? (this.maxLineWidth - j) / 2 : 0), y, 20);
            y += 18 + this.lineSpacing;
            ++line;
        }
        if (this.scrollable && this.lineCount > 0) {
            // The bar sits at the right end of the box: after setTextWithScrollbar narrows width
            // by barWidth, barLeft is left + w - 5 for the w it was given.
            int barRight = this.left + this.width + this.barWidth - 1;
            int barTop = this.top;
            int barHeight = this.height;
            // Thumb position and size are percents of lineCount: 20 lines, 5 visible and firstLine
            // 10 give 51 and 25.
            int thumbStart = this.firstLine * 100 / this.lineCount + 1;
            int thumbSize = this.visibleLines * 100 / this.lineCount;
            int barLeft = barRight - this.barWidth;
            this.barHeight = barHeight;
            g.setClip(0, 0, 240, 320);
            int savedColor = g.getColor();
            g.setColor(this.trackColor);
            g.fillRect(barLeft, barTop, this.barWidth, barHeight);
            g.setColor(this.arrowColor);
            int arrowX = barLeft + this.barWidth / 2;
            Shapes.drawArrow(g, arrowX, barTop + 2, this.arrowWidth, this.arrowHeight, 1);
            Shapes.drawArrow(g, arrowX, barTop + barHeight - 2, this.arrowWidth, this.arrowHeight, 2);
            // The track leaves out the padding at both ends. A 300-pixel bar gives a 286-pixel
            // track, which puts that thumb at top + 7 + 145 with a length of 71.
            int trackLength = this.barHeight - (this.barPadding << 1);
            int thumbY = barTop + this.barPadding + Math.max(1, thumbStart * trackLength / 100);
            int thumbLength;
            // A zero length becomes 2 so the thumb stays visible, and the length is capped at the
            // track.
            if ((thumbLength = thumbSize * trackLength / 100) == 0) {
                thumbLength = 2;
            } else if (thumbLength > trackLength) {
                thumbLength = trackLength;
            }
            g.setColor(0);
            g.fillRect(barLeft + 1, thumbY, this.barWidth - 1, thumbLength);
            g.setColor(this.trackColor);
            g.drawRect(barLeft, barTop, this.barWidth, barHeight);
            // Lines one pixel inside the padding separate the arrows from the track.
            g.drawLine(barLeft, barTop + this.barPadding + 1, barLeft + this.barWidth, barTop + this.barPadding + 1);
            g.drawLine(barLeft, barTop + this.barHeight - this.barPadding - 1, barLeft + this.barWidth, barTop + this.barHeight - this.barPadding - 1);
            g.setColor(savedColor);
        }
    }

    /**
     * Lays the text out at full width first. Only when enableScrollbar is set and the lines
     * outnumber the visible rows is it laid out again barWidth narrower, so the text clears the
     * bar; that second pass can yield more lines.
     */
    public final void setTextWithScrollbar(String text, int x, int y, int w, int h, int lineSpacing, int color, int align, boolean enableScrollbar) {
        this.scrollable = false;
        this.layoutText(text, x, y, w, h, lineSpacing, color, align);
        if (enableScrollbar && this.visibleLines < this.lineCount) {
            this.scrollable = true;
            this.layoutText(text, x, y, w - this.barWidth, h, lineSpacing, color, align);
        }
    }

    private void layoutText(String txt, int x, int y, int w, int h, int lineSpacing, int color, int align) {
        this.text = txt;
        this.textColor = color;
        this.left = x;
        this.top = y;
        this.width = w;
        this.maxLineWidth = 0;
        this.height = h;
        this.alignFlags = align;
        this.lineCount = 0;
        this.firstLine = 0;
        this.lineSpacing = lineSpacing;
        // Whole rows that fit: HelpScreen's 296-pixel height with spacing 1 gives 296 / 19 = 15.
        this.visibleLines = h / (lineSpacing + 18);
        // Offsets are written as ints to a byte stream and read back into lineOffsets, eight bytes
        // per line.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int i = 0;
        int lineWidth = 0;
        int lineStart = 0;
        // A null txt throws on length inside this try, leaving no offsets and a lineCount of 0.
        try {
            while (i < txt.length()) {
                int cw = FontRenderer.charWidth(txt.charAt(i));
                char ch = txt.charAt(i);
                boolean lineBreak = ch == '\n' || ch == '\r';
                int skip = 0;
                // a literal backslash followed by 'n' also breaks the line
                if (i + 1 < txt.length() && ch == '\\' && txt.charAt(i + 1) == 'n') {
                    skip = 1;
                    lineBreak = true;
                }
                // The break character's width is added too, so a line ended by a break includes
                // it. A character that begins a line always fits, so each line holds at least one.
                if (((lineWidth += cw) <= this.width || i == lineStart) && !lineBreak) {
                    ++i;
                    continue;
                }
                // Records the line start; the end written next is exclusive.
                dos.writeInt(lineStart);
                if (lineBreak) {
                    // A break ends the line just before the break character, which is skipped.
                    dos.writeInt(i);
                    ++i;
                    if (i < txt.length()) {
                        char next = txt.charAt(i);
                        // a CR LF or LF CR pair counts as a single break
                        if (ch != next && (next == '\r' || next == '\n')) {
                            ++i;
                        }
                    }
                    // Skips the 'n' of a backslash-n pair.
                    i += skip;
                } else {
                    // On overflow the line ends before the overflowing character, which begins
                    // the next line.
                    lineWidth -= cw;
                    dos.writeInt(i);
                }
                if (lineWidth > this.maxLineWidth) {
                    this.maxLineWidth = lineWidth;
                }
                lineWidth = 0;
                lineStart = i;
            }
            // The final line is kept only if it has width, so text that ends in a break adds no
            // empty line.
            if (lineWidth > 0) {
                dos.writeInt(lineStart);
                dos.writeInt(txt.length());
            }
        } catch (Exception exception) {}
        byte[] data = baos.toByteArray();
        // Each int takes four bytes, so the array holds two ints per line.
        this.lineOffsets = new int[data.length / 4];
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int k = 0;
            while (k < data.length / 4) {
                this.lineOffsets[k] = dis.readInt();
                ++k;
            }
            this.lineCount = this.lineOffsets.length / 2;
        } catch (Exception exception2) {
            this.lineOffsets = null;
        }
        int n = this.visibleLines;
        if ((align & 2) != 0 && n > this.lineCount) {
            n = this.lineCount;
        }
        // Centers n rows vertically, and the added lineSpacing drops the gap after the last row.
        // With h 296, spacing 1 and 15 rows the offset is 6; with bit 2 and 3 lines it is 120.
        this.topOffset = (h - n * (lineSpacing + 18) + lineSpacing) / 2;
        // When nothing was measured, or a measured line came out wider than the box, the widest
        // line is taken as the box width.
        if (this.maxLineWidth == 0 || this.maxLineWidth > this.width) {
            this.maxLineWidth = this.width;
        }
    }
}
