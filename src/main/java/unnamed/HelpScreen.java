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

    /**
     * Builds a pager for one of the two help pages, chosen by showFirstPage.
     */
    public HelpScreen(GameCanvas2 midlet, boolean showFirstPage) {
        this.showFirstPage = showFirstPage;
        this.ready = false;
        HelpScreen helpScreen = this;
        try {
            helpScreen.textView = new TextPager();
            helpScreen.icon = GameCanvas2.loadImage("/c.png");
            helpScreen.iconHeight = helpScreen.icon.getHeight();
            helpScreen.iconWidth = helpScreen.icon.getWidth();
        } catch (Exception exception) {
            helpScreen.iconHeight = 20;
            helpScreen.iconWidth = 40;
        }
        HelpScreen helpScreen2 = this;
        try {
            // The file holds two UTF strings in page order. On failure the text stays null and the
            // pager shows no lines.
            InputStream stream = helpScreen2.getClass().getResourceAsStream("/help.bin");
            DataInputStream dis = new DataInputStream(stream);
            helpScreen2.firstPageText = dis.readUTF();
            helpScreen2.secondPageText = dis.readUTF();
            dis.close();
        } catch (Exception exception2) {
        }
        // The height leaves room for the icon. Align 6 sets bits 2 and 4: left edge, with vertical
        // centring on the actual lines.
        if (helpScreen2.showFirstPage) {
            helpScreen2.textView.setTextWithScrollbar(helpScreen2.firstPageText, 2, 2, 238,
                                                      316 - helpScreen2.iconHeight, 1, 16777215, 6, true);
        } else {
            helpScreen2.textView.setTextWithScrollbar(helpScreen2.secondPageText, 2, 2, 238,
                                                      316 - helpScreen2.iconHeight, 1, 16777215, 6,  true);
        }
    }
}
