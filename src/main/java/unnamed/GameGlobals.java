package unnamed;

import Engine.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game model that the menu sets up before it opens a game screen, the story shown over the
 * menu, the purchase overlay, and the colors and sprites the screens draw with.
 */
public final class GameGlobals {
    public static int page;
    public static int chapter;
    public static boolean showStory;
    public static final boolean[] readyFlags = new boolean[3];
    public static final int[] colors = {
        0x1a3c6e, 0xffffff, 0x000000, 0x808080, 0xff0000, 0xffff00, 0x00c000, 0x6a98d8};
    public static MenuText arrowSprite;
    public static MenuText cursorSprite;
    private static final String[] STORIES = {
        "前情提要\n"
        + "江湖传言，四圣每年都会在雀城摆下擂台，赢的人可以带走全部筹码。"
        + "你只是一个刚学会打牌的新手，身上只有一千筹码。"
        + "为了见到四圣，你必须先在麻将大会中赢过城里的每一位高手。"
    };
    private static final String[] CHARACTER_NAMES = {"阿雀", "东方", "南宫", "西门", "北堂"};
    private static final String[] PRODUCT_LABELS = {"激活麻将大会", "开启自由模式", "开启牌力测试"};
    private static final int[] PRODUCT_PRICES = {4, 2, 2};
    private static final int SEATS = 4;
    private static final int START_CHIPS = 1000;
    private static TextPager story;

    public final GameCharacter[] characters = new GameCharacter[CHARACTER_NAMES.length];
    public final int characterCount = CHARACTER_NAMES.length;
    public final int player = 0;
    public final Partner partner = new Partner();
    public final Counter[] counters = new Counter[2];
    public final Counter[][] counterGrid = new Counter[2][2];
    public final boolean[] flags = new boolean[4];
    public final int[] chips = new int[SEATS];
    public final int[] seatCharacter = new int[SEATS];
    public byte round;
    public boolean locked;
    public boolean noticeVisible = true;
    /**
     * 1 after a completed purchase, 0 after one left unpaid, -1 otherwise.
     */
    public int sendResult = -1;
    /**
     * The billing screen while it is open, else null.
     */
    private SmsBilling overlay;

    public GameGlobals(GameCanvas2 canvas) {
        for (int i = 0; i < characterCount; ++i) {
            characters[i] = new GameCharacter(CHARACTER_NAMES[i]);
        }
        for (int i = 0; i < counters.length; ++i) {
            counters[i] = new Counter();
            for (int j = 0; j < counterGrid[i].length; ++j) {
                counterGrid[i][j] = new Counter();
            }
        }
        arrowSprite = new MenuText();
        arrowSprite.load("/arrow.png", 1, 2, 0);
        cursorSprite = new MenuText();
        cursorSprite.load("/cursor.png", 1, 4, 0);
        newGame();
    }

    public static void drawButton(Graphics g, int x, int y, int w, int h, int[] c) {
        g.setColor(c[1]);
        g.fillRect(x, y, w, h);
        g.setColor(c[2]);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(c[0]);
        g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
    }

    /**
     * Starts a new game: every seat gets the starting chips, and reset(true) follows.
     */
    public final void newGame() {
        chapter = 0;
        for (int i = 0; i < SEATS; ++i) {
            chips[i] = START_CHIPS;
        }
        reset(true);
    }

    /**
     * Only a full reset puts the counters, the flags and the partner back to their start, so
     * reset(false) keeps the adjustments made before it.
     */
    public final void reset(boolean full) {
        if (full) {
            for (int i = 0; i < counters.length; ++i) {
                counters[i].count = 1;
                for (int j = 0; j < counterGrid[i].length; ++j) {
                    counterGrid[i][j].count = 1;
                }
            }
            for (int i = 0; i < flags.length; ++i) {
                flags[i] = false;
            }
            partner.active = false;
        }
        round = 0;
        for (int i = 1; i < SEATS; ++i) {
            seatCharacter[i] = i;
        }
    }

    public final void startRound(byte round) {
        this.round = round;
        locked = true;
    }

    public final void setChips(int seat, int amount) {
        chips[seat] = amount;
    }

    public final void setCharacter(int seat, int character) {
        seatCharacter[seat] = character;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final byte getStatus(byte id) {
        return GameSetup.status[id];
    }

    public final boolean isUnlocked(byte id) {
        return getStatus(id) == 1;
    }

    public final void unlock(byte id) {
        GameSetup.status[id] = 1;
        GameSetup.saveRecords();
    }

    /**
     * Lays out the story of the chapter, scrolled down by page lines.
     */
    public final void init(int chapter, int page) {
        story = new TextPager();
        story.setTextWithScrollbar(STORIES[chapter], 12, 42, 216, 236, 1, colors[1], 20, true);
        for (int i = 0; i < page; ++i) {
            story.handleKey(Canvas.DOWN);
        }
    }

    public static void paintStory(Graphics g) {
        g.setColor(colors[0]);
        g.fillRect(8, 38, 224, 244);
        g.setColor(colors[7]);
        g.drawRect(8, 38, 223, 243);
        story.paint(g);
    }

    /**
     * UP and DOWN scroll the story; FIRE or a soft key returns true to close it.
     */
    public final boolean handleStoryKey(int action, int page) {
        if (action == Canvas.UP || action == Canvas.DOWN) {
            story.handleKey(action);
            return false;
        }
        return action == Canvas.FIRE || action == -6 || action == -7;
    }

    /**
     * Opens a new billing screen for a product; its slot is the product number, and the progress
     * of each slot is kept in the record store.
     */
    public final void requestUnlock(int product) {
        SmsBilling billing = new SmsBilling(Midlet.getProperty("MIDlet-Name"), PRODUCT_LABELS.length);
        billing.start(PRODUCT_PRICES[product], product, PRODUCT_LABELS[product], true);
        overlay = billing;
    }

    /**
     * While the billing screen is open, polls it and returns true; reply "2" (paid) or "3" (left
     * unpaid) closes it and sets sendResult.
     */
    public final boolean updateOverlay() {
        if (overlay == null) {
            return false;
        }
        String reply = overlay.getReplies()[0];
        if ("2".equals(reply)) {
            sendResult = 1;
            overlay = null;
        } else if ("3".equals(reply)) {
            sendResult = 0;
            overlay = null;
        }
        return true;
    }

    public final boolean paintOverlay(Graphics g) {
        if (overlay == null) {
            return false;
        }
        overlay.paint(g);
        return true;
    }

    public final boolean handleKey(int action) {
        if (overlay == null) {
            return false;
        }
        overlay.onKey(action);
        return true;
    }
}
