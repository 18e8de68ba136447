/*
 * Builds a help page. It loads an icon to learn its size, reads two UTF strings from /help.bin,
 * and hands one of them to a TextPager that fills the area above the icon, with a scrollbar when
 * the text needs one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class HelpScreen {
    Image icon;
    private boolean showFirstPage;
    public boolean ready;
    TextPager textView;
    int iconHeight;
    int iconWidth;
    private String firstPageText;
    private String secondPageText;

    public HelpScreen(GameCanvas2 canvas, boolean showFirstPage) {
        this.showFirstPage = showFirstPage;
        this.ready = false;
        try {
            textView = new TextPager();
            icon = GameCanvas2.loadImage("/c.png");
            iconHeight = icon.getHeight();
            iconWidth = icon.getWidth();
        } catch (Exception exception) {
            // Without the icon a 40 by 20 size is assumed, so the text area stays 296 pixels high.
            iconHeight = 20;
            iconWidth = 40;
        }
        try {
            InputStream stream = getClass().getResourceAsStream("/help.bin");
            DataInputStream dis = new DataInputStream(stream);
            firstPageText = dis.readUTF();
            secondPageText = dis.readUTF();
            dis.close();
        } catch (Exception exception) {
        }
        // If /help.bin cannot be read, the chosen string is null and the pager ends up with no
        // lines.
        if (showFirstPage) {
            // Align 6 sets bit 4, which starts lines at the left edge, and bit 2; color 16777215
            // is white.
            textView.setTextWithScrollbar(firstPageText, 2, 2, 238,
                    316 - iconHeight, 1, 16777215, 6, true);
        } else {
            textView.setTextWithScrollbar(secondPageText, 2, 2, 238,
                    316 - iconHeight, 1, 16777215, 6, true);
        }
    }
}
