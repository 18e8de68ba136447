/*
 * Drives the main menu: it draws a ten-item menu picked by a state index, moves that index on key
 * presses and starts game, duel, help, story or news views from it. update loads the images and
 * clears the flags, render draws, onKey takes input and onShow runs deferred work, while reset
 * drops the resources again. m_CurrentStateIndex holds a menu item or the news states 10 and 11.
 * Modes that need unlocking are marked in onKey, checked or requested in onShow, and started there
 * once m_IsStarted is set; payment results arrive through game.sendResult.
 */
package unnamed;

import Engine.Midlet;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends FontRenderer {

    /**
     * Loads the menu images and clears every menu flag, so leftover state from an earlier visit
     * cannot start a mode or show a message.
     */
    public final void update() {
        m_ShowingText = false;

        // 背景
        m_Background = GameCanvas2.loadImage("/menuback.png");

        // 载入菜单文字
        m_MenuText = new MenuText();
        m_MenuText.load("/menutext.png", 1, 10, 0);

        // 用于显示说明的文字
        m_TextPanel = new TextPager();

        // Clearing these means no deferred mode start or unlock check from an earlier visit runs
        // on the first onShow.
        m_SimIndex_Pending = false;
        m_SimIndex = 0;
        m_IsStarted = false;

        // 默认选项
        m_CurrentStateIndex = 1;

        // Saved records are loaded before the game is reinitialised below.
        GameSetup.loadRecords();

        if (((MainCanvas) super.canvas).game.getStatus((byte) 0) == 1) {
            canvas.game.noticeVisible = false;
        }
        // init receives the current chapter with page 0.
        GameGlobals.page = 0;
        canvas.game.init(GameGlobals.chapter, GameGlobals.page);
        // 清除上次发送状态
        m_MessageSent = false;
    }

    /**
     * Drops what update created; the panel's text is cleared before its reference is released, and
     * update must run again before render or onKey use these fields.
     */
    public final void reset() {
        m_Background = null;
        m_MenuText = null;
        m_TextPanel.text = "";
        m_TextPanel = null;
    }

    public final void render(Graphics graphics) {
        // When the game paints an overlay, the menu is skipped entirely for this frame.
        if (((MainCanvas) super.canvas).game.paintOverlay(graphics) == true) {
            return;
        }
        graphics.setColor(0x000000);
        // A 240x320 screen is assumed throughout; anchor 20 is Graphics.TOP | Graphics.LEFT.
        graphics.fillRect(0, 0, 240, 320);
        // 公告显示
        if (m_CurrentStateIndex == 11) {
            // News view, state 11: it is drawn alone and returns before the menu is painted.
            graphics.setClip(0, 0, 240, 320);
            if (m_NewsImage != null) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);

                // The image is centred horizontally and vertically in the space above the news
                // box, y = (m_NewsBoxY - height) / 2; with m_NewsBoxY 214 and a 100-pixel image it
                // sits at y 57.
                graphics.drawImage(
                        m_NewsImage,
                        (240 - m_NewsImage.getWidth()) / 2,
                        (320 - (320 - m_NewsBoxY) - m_NewsImage.getHeight()) / 2,
                        20);
            } else {

                // Without an image, a filled and outlined frame is drawn around the text box,
                // starting two pixels above it.
                graphics.setColor(GameGlobals.colors[0]);
                graphics.fillRect(0, m_NewsBoxY - 2, 239, m_NewsBoxHeight + 2);

                graphics.setColor(0xffffff);
                graphics.drawRect(0, m_NewsBoxY - 2, 239, m_NewsBoxHeight + 2);

            }

            // Failures while painting the news are swallowed so the frame still completes.
            try {

                m_NewsBox.paint(graphics); // 显示公告内容
                graphics.setClip(0, 0, 240, 320);
                // The left button appears only when the news item has a download address; the
                // right one always offers exit.
                if (m_NewsAction != null) {
                    GameGlobals.drawButton(
                            graphics,
                            0,
                            297,
                            40,
                            23,
                            new int[]{
                        GameGlobals.colors[1],
                        GameGlobals.colors[0],
                        GameGlobals.colors[7]

                    });
                }
                GameGlobals.drawButton(
                        graphics,
                        200,
                        297,
                        40,
                        23,
                        new int[]{
                    GameGlobals.colors[1],
                    GameGlobals.colors[0],
                    GameGlobals.colors[7]

                });
                graphics.setColor(GameGlobals.colors[1]);
                if (m_NewsAction != null) {
                    graphics.drawString(m_NewsAction, 2, 299, 20);
                }
                graphics.drawString("退出", 202, 299, 20);
            } catch (Exception e) {
            }
            return;
        }
        // 消息已经发送
        if (m_MessageSent) {
            // After a successful send only this confirmation is drawn, until the next key press
            // clears m_MessageSent.
            graphics.setColor(GameGlobals.colors[1]);
            graphics.drawString(
                    "发送成功",
                    84,
                    151,
                    20);
            return;
        }
        // 菜单显示
        graphics.drawImage(
                m_Background,
                0,
                0,
                20);

        // 菜单文字
        m_MenuText.paint(
                graphics,
                m_CurrentStateIndex % 10,
                120,
                283);

        // 上下箭头的跳动偏移
        byte arrowOffset = (byte) (GameCanvas2.random.nextInt() % 3);

        // arrowOffset lies in -2..2 because nextInt() % 3 keeps the sign; the up arrow is raised
        // and the down arrow lowered by it, so both jitter each frame, and both are placed from
        // the width of menu frame 0 and the cursor.
        GameGlobals.arrowSprite.paint(graphics, 0, 120 + m_MenuText.getWidth(0) - GameGlobals.arrowSprite.getWidth(0) + GameGlobals.cursorSprite.getWidth(0) - GameGlobals.arrowSprite.getWidth(0) / 2, 278 - GameGlobals.arrowSprite.getHeight(0) - arrowOffset);
        GameGlobals.arrowSprite.paint(graphics, 1, 120 + m_MenuText.getWidth(0) - GameGlobals.arrowSprite.getWidth(0) + GameGlobals.cursorSprite.getWidth(0) - GameGlobals.arrowSprite.getWidth(0) / 2, 283 + GameGlobals.cursorSprite.getHeight(0) + arrowOffset);
        GameGlobals.cursorSprite.paint(graphics, 120 + m_MenuText.getWidth(0) + 3, 280);
        // Advancing the cursor animation here ties its speed to the render rate.
        GameGlobals.cursorSprite.nextFrame();
        if (GameGlobals.showStory) {
            GameGlobals.paintStory(graphics);
        }

        // The help text is drawn last over a black fill so it hides the menu and the story; the
        // white box marks the right softkey that closes it.
        if (m_ShowingText) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, 240, 320);
            m_TextPanel.paint(graphics);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(204, 302, 36, 18);

            graphics.setColor(0x000000);
            graphics.drawString("确定", 204, 302, 20);
        }


    }

    /**
     * Runs deferred menu work in a fixed order: payment results first, then the start of an
     * unlocked mode, then pending unlock checks, then loading the news. Because the pending check
     * comes after the start step, a mode found already unlocked there starts on the following
     * call.
     */
    public final void onShow() {
        if (((MainCanvas) super.canvas).game.updateOverlay()) {
            return;
        }
        // A result of 1 unlocks the mode tied to m_SimIndex (4 unlocks 2, 3 unlocks 1) and clears
        // m_IsStarted so the confirmation shows instead of the mode starting; resetting sendResult
        // to -1 makes each result handled once.
        if (((MainCanvas) super.canvas).game.sendResult == 1) {
            m_MessageSent = true;
            m_IsStarted = false;
            ((MainCanvas) super.canvas).game.unlock((byte) (m_SimIndex - 2));
            System.out.println("m_SimIndex = " + m_SimIndex);
            ((MainCanvas) super.canvas).game.sendResult = -1;

        } else if (((MainCanvas) super.canvas).game.sendResult == 0) {
            // A result of 0 sets m_SimIndex to 1 and unlocks nothing.
            m_SimIndex = 1;
            ((MainCanvas) super.canvas).game.sendResult = -1;
        }
        if (m_IsStarted) {
            System.out.println("m_SimIndex = " + m_SimIndex);
            // m_SimIndex 3 starts the duel; any other value starts the game screen, and 4 also
            // switches it to mode 3.
            if (m_SimIndex != 3) {
                if (m_SimIndex == 4) {
                    ((MainCanvas) canvas).gameScreen.setMode((byte) 3);
                }

                canvas.game.reset(false);
                canvas.game.startRound((byte) 0);

                // The same unlock 3 and unlock 4 adjustments are applied in onKey cases 0 and 1;
                // keep the three copies in step.
                if (((MainCanvas) super.canvas).game.isUnlocked((byte) 3)) {
                    canvas.game.counters[1].count = 0;
                    canvas.game.counterGrid[1][1].count = 0;
                }
                if (((MainCanvas) super.canvas).game.isUnlocked((byte) 4)) {
                    canvas.game.flags[3] = true;
                    canvas.game.partner.active = true;
                }
                canvas.setScreen(((MainCanvas) canvas).gameScreen);
            } else {
                System.out.println("m_SimIndex 1 = " + m_SimIndex);
                // Both seats get 10000 chips, and seat 0 plays character 0.
                canvas.game.setChips(0, 10000);
                canvas.game.setCharacter(0, 0);
                canvas.game.setChips(1, 10000);
                // The opponent is drawn from 1 to characterCount - 1 so it differs from seat 0;
                // with characterCount 5 the remainder modulo 4 gives 0..3, plus one gives 1..4.
                canvas.game.setCharacter(1, Math.abs(GameCanvas2.random.nextInt()) % (canvas.game.characterCount - 1) + 1);
                ((MainCanvas) canvas).duelScreen.setLevel((byte) 0);
                ((MainCanvas) canvas).duelScreen.setEnabled(false);
                canvas.game.setLocked(false);

                String[] taunts = {"我老虎不发威是给你hello kitty面子", "牌打的不错哦", "不要想太久，赶紧出牌", "出牌啊，我等到花都谢了！", "胡别人的牌，让别人无牌可胡……", "你打牌的样子，颇有我年轻时候的神韵", "俺玩的不是麻将，是寂寞！"};

                // 随机选出三条不重复的台词
                String[] chosenTaunts = new String[3];
                byte[] tauntIndices = new byte[3];
                // Each slot draws from the seven taunts and, if it repeats an earlier slot, i is
                // decremented so the same slot draws again; for draws 2, 5, 2 the third collides
                // with slot 0 and is redrawn.
                for (int i = 0; i < 3; ++i) {
                    tauntIndices[i] = (byte) (Math.abs(GameCanvas2.random.nextInt()) % 7);
                    for (int j = 0; j != i; ++j) {
                        if (tauntIndices[i] == tauntIndices[j]) {
                            --i;
                            break;
                        }
                    }
                }
                for (int i = 0; i < 3; ++i) {
                    chosenTaunts[i] = taunts[tauntIndices[i]];
                }
                ((MainCanvas) canvas).duelScreen.setTaunts(chosenTaunts);
                ((MainCanvas) canvas).duelScreen.setMode((byte) 0);
                canvas.loader.reset();
                canvas.setScreen(((MainCanvas) canvas).duelScreen);
            }
        }
        // Set by onKey when the chosen mode was locked. Unlock m_SimIndex - 2 is checked again
        // and, if still locked, a request is issued with code 2 for m_SimIndex 3, 1 for 4 and 0
        // otherwise; a later sendResult of 1 then unlocks it.
        if (m_SimIndex_Pending) {
            m_IsStarted = ((MainCanvas) super.canvas).game.isUnlocked((byte) (m_SimIndex - 2));
            if (!m_IsStarted) {
                switch (m_SimIndex) {
                    case 3:
                        ((MainCanvas) super.canvas).game.requestUnlock(2);
                        break;
                    case 4:
                        ((MainCanvas) super.canvas).game.requestUnlock(1);
                        break;
                    default:
                        ((MainCanvas) super.canvas).game.requestUnlock(0);
                }
            }
            // Cleared so the request is made once per menu selection.
            m_SimIndex_Pending = false;
        }
        String str;
        // State 10 was set by onKey; the news is loaded here and the state then moves to 11.
        switch (m_CurrentStateIndex) {
            case 10:
                DataInputStream stream = null;
                try {
                    // 读入公告数据
                    stream = new DataInputStream(this.getClass().getResourceAsStream("/news"));
                    // The resource holds a count byte followed by that many triples of UTF strings
                    // (text, download address, image name), appended in that order to m_Strs.
                    byte strcount = stream.readByte();
                    m_Strs = new Vector();

                    for (int i = 0; i < strcount; i++) {
                        m_Strs.addElement(stream.readUTF());
                        m_Strs.addElement(stream.readUTF());
                        m_Strs.addElement(stream.readUTF());
                    }
                } catch (Exception ex) {
                    // Any read failure ends the application rather than showing an empty news
                    // view.
                    Midlet.quit();
                } finally {
                    try {
                        // Close errors, including a stream that was never opened, are ignored.
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
                int color = GameGlobals.colors[1];
                m_NewsBox = new TextPager();

                m_NewsBoxWidth = 238;
                m_NewsBoxHeight = 76;
                m_NewsBoxX = 2;
                // The box sits above the 18-pixel button row with a 10-pixel gap: 320 - 76 - 2 -
                // 18 - 10 = 214.
                m_NewsBoxY = 320 - m_NewsBoxHeight - 2 - 18 - 10;
                //随机显示其中一条公告
                int index = Math.abs(GameCanvas2.random.nextInt() % (m_Strs.size() / 3));
                try {
                    // The random index picks one triple: index * 3 is its text, + 1 its address
                    // and + 2 its image name.
                    str = ((String) m_Strs.elementAt(index * 3 + 2));
                    // An image name loads that image and uses white text; an empty name keeps no
                    // image and uses colors[5] over the drawn frame.
                    if (str.length() > 0) {
                        m_NewsImage = Image.createImage("/" + str);
                        color = 0x00ffffff;
                    } else {
                        m_NewsImage = null;
                        color = GameGlobals.colors[5];
                    }

                } catch (Exception ex) {
                }
                m_NewsAddress = (String) m_Strs.elementAt(index * 3 + 1);
                if (m_NewsAddress != null) {
                    m_NewsAction = "下载";
                } else {
                    m_NewsAction = null;
                }
                // An empty address also hides the download button.
                if (m_NewsAddress.length() <= 0) {
                    m_NewsAction = null;
                }
                str = (String) m_Strs.elementAt(index * 3);
                m_NewsBox.setTextWithScrollbar(str,
                        m_NewsBoxX, m_NewsBoxY,
                        m_NewsBoxWidth,
                        m_NewsBoxHeight,
                        1,
                        color,
                        20,
                        true);
                // Moving to 11 keeps the news from being reloaded on later calls.
                m_CurrentStateIndex = 11;
                break;
        }

    }

    /**
     * Routes a key by priority: the news view, then the game's own handler, then the sent-message
     * notice, the help text and the story, and only then menu navigation and selection.
     */
    public final void onKey(int key) {
        int gameAction = canvas.getGameAction(key);
        // 公告窗口
        if (m_CurrentStateIndex == 11) {
            switch (gameAction) {
                case -7: // 右软键：退出
                    Midlet.quit();
                    return;
                case -6: // 左软键
                case Canvas.FIRE:
                    // 有下载地址时打开地址后退出
                    if (m_NewsAction != null) {
                        // Errors from platformRequest are ignored and the application quits in
                        // either case.
                        try {
                            Midlet.instance.platformRequest(m_NewsAddress);
                        } catch (Exception e) {
                        }
                        Midlet.quit();
                        return;
                    }
                    // Without a download address the left softkey and FIRE do nothing.
                    break;
                case Canvas.UP:
                case Canvas.DOWN:
                    m_NewsBox.handleKey(gameAction);
                    break;
            }
            return;
        }
        if (((MainCanvas) super.canvas).game.handleKey(gameAction)) {
            return;
        } else if (m_MessageSent) {
            // Any key dismisses the confirmation and is consumed.
            m_MessageSent = false;
            return;
        } else if (m_ShowingText) { //游戏说明
            switch (gameAction) {
                case -7:
                    m_ShowingText = false;
                    break;
                case Canvas.UP:
                    m_TextPanel.handleKey(Canvas.UP);
                    return;
                case Canvas.DOWN:
                    m_TextPanel.handleKey(Canvas.DOWN);
                    return;
            }
            return;
        }
        // 前情提要
        if (GameGlobals.showStory) {
            // The story closes only when handleStoryKey returns true.
            if (canvas.game.handleStoryKey(gameAction, GameGlobals.page)) {
                GameGlobals.showStory = false;
            }
            return;
        }
        switch (gameAction) {
            // UP moves to the next index and wraps 9 to 0, DOWN wraps 0 to 9; index 4 is skipped
            // both ways, so 3 goes to 5 on UP and 5 to 3 on DOWN.
            case Canvas.UP:
                if (m_CurrentStateIndex == 9) {
                    m_CurrentStateIndex = 0;
                } else {
                    ++m_CurrentStateIndex;
                }
                if (m_CurrentStateIndex == STATE_SHOW_HELP) // 跳过第4项
                {
                    m_CurrentStateIndex++;
                }
                break;
            case Canvas.DOWN:
                if (m_CurrentStateIndex == 0) {
                    m_CurrentStateIndex = 9;
                } else {
                    --m_CurrentStateIndex;
                }
                if (m_CurrentStateIndex == STATE_SHOW_HELP) // 跳过第4项
                {
                    m_CurrentStateIndex--;
                }
                break;
            case -6:
            case Canvas.FIRE:
                switch (m_CurrentStateIndex % 10) {
                    case 0:
                        // Both start options set m_SimIndex to 2 and start the game screen at once
                        // with no unlock check; case 0 sets the game screen to mode 0 and raises
                        // three ready flags, case 1 calls newGame before the round starts.
                        m_SimIndex = 2;
                        canvas.game.partner.bind(canvas.game.player, canvas.game.characters[0]);
                        for (int i = 0; i < canvas.game.characterCount; ++i) {
                            canvas.game.characters[i].selected = false;
                        }
                        ((MainCanvas) canvas).gameScreen.setMode((byte) 0);

                        for (int i = 0; i < 3; ++i) {
                            GameGlobals.readyFlags[i] = true;
                        }
                        canvas.game.reset(false);
                        canvas.game.startRound((byte) 0);
                        if (((MainCanvas) super.canvas).game.isUnlocked((byte) 3)) {
                            canvas.game.counters[1].count = 0;
                            canvas.game.counterGrid[1][1].count = 0;
                        }
                        if (((MainCanvas) super.canvas).game.isUnlocked((byte) 4)) {
                            canvas.game.flags[3] = true;
                            canvas.game.partner.active = true;
                        }
                        canvas.setScreen(((MainCanvas) canvas).gameScreen);
                        break;
                    case 1:
                        m_SimIndex = 2;
                        canvas.game.partner.bind(canvas.game.player, canvas.game.characters[0]);
                        for (int i = 0; i < canvas.game.characterCount; ++i) {
                            canvas.game.characters[i].selected = false;
                        }
                        ((MainCanvas) canvas).duelScreen.setMode((byte) 0);
                        canvas.game.newGame();
                        if (((MainCanvas) super.canvas).game.isUnlocked((byte) 3)) {
                            canvas.game.counters[1].count = 0;
                            canvas.game.counterGrid[1][1].count = 0;
                        }
                        if (((MainCanvas) super.canvas).game.isUnlocked((byte) 4)) {
                            canvas.game.flags[3] = true;
                            canvas.game.partner.active = true;
                        }
                        canvas.game.reset(false);
                        canvas.game.startRound((byte) 0);
                        canvas.setScreen(((MainCanvas) canvas).gameScreen);
                        break;
                    case 2:
                        // Locked modes set m_SimIndex_Pending and return, leaving the unlock
                        // request to the next onShow; unlocked ones set m_IsStarted so onShow
                        // starts them. Case 2 checks unlock 2 with m_SimIndex 4, case 3 checks
                        // unlock 1 with m_SimIndex 3.
                        m_SimIndex = 4;
                        m_IsStarted = ((MainCanvas) super.canvas).game.isUnlocked((byte) 2);
                        System.out.println("startNote = " + m_IsStarted);
                        if (!m_IsStarted) {
                            m_SimIndex_Pending = true;
                            return;
                        }
                        ((MainCanvas) canvas).gameScreen.setMode((byte) 3);
                        break;

                    case 3:
                        m_SimIndex = 3;
                        m_IsStarted = ((MainCanvas) super.canvas).game.isUnlocked((byte) 1);
                        if (!m_IsStarted) {
                            m_SimIndex_Pending = true;
                            return;
                        }
                        break;
                    case STATE_SHOW_HELP: // 游戏说明
                        try {
                            m_ShowingText = true;
                            m_TextPanel.setTextWithScrollbar(
                                    "激活游戏部分：\n1、激活麻将大会：4元激活麻将大会游戏\n2、开启自由模式：2元开启自由对战模式\n3、开启牌力测试：2元开启牌力测试模式\n4、BOSS战：可以提前挑战四圣，开启2元\n"
                                    + "短信部分：\n1、短信换钱：兑换金币60000，2元/次\n2、短信升级：提升等级，2元/级\n"
                                    + "3、短信打折卡：对局中失败筹码，金钱减半，胜利不变，2元\n4、短信技能1：禁手-禁止对方在本局内胡牌，2元\n"
                                    + "5、短信技能2：逆转乾坤-调换对局中双方的筹码，2元\n上传积分：赢取超值大奖，2元/次\n"
                                    + "移动、联通用户可直接发送，移动用户1元/条，联通用户2元/条（不含通信费）",
                                    0, 0,
                                    240,
                                    320,
                                    1,
                                    GameGlobals.colors[1],
                                    20,
                                    true);
                        } catch (Exception ex) {
                        }
                        break;
                    case STATE_WAP_BROWSE: //手机WAP
                        try {
                            // The address comes from the WAPURL application property; a missing
                            // value or a refused request is ignored.
                            String str = Midlet.getProperty("WAPURL");
                            System.out.println("str = " + str);
                            Midlet.instance.platformRequest(str);
                        } catch (Exception ex) {
                        }
                        break;
                    case STATE_RECOMMEND: //前情提要
                        GameGlobals.showStory = true;
                        break;
                    case STATE_MUSIC_ON: //音乐开
                        canvas.setMusic(true);
                        break;
                    case STATE_MUSIC_OFF: //音乐关
                        canvas.setMusic(false);
                        break;
                    case STATE_NEWS: // 查看公告，下一帧读入公告
                        // The news is not read here; onShow loads it on its next call.
                        m_CurrentStateIndex = 10;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Menu item indices, matched against m_CurrentStateIndex % 10, which also selects the menu
     * text frame.
     */
    private static final int STATE_MUSIC_ON = 7;  // 音乐开
    private static final int STATE_MUSIC_OFF = 8; // 音乐关
    private static final int STATE_RECOMMEND = 6; //前情提要
    private static final int STATE_SHOW_HELP = 4; // 游戏说明
    private static final int STATE_WAP_BROWSE = 5; //手机WAP
    private static final int STATE_NEWS = 9;  //公告
    private Image m_Background;
    private MenuText m_MenuText;
    /**
     * Which mode a selection targets: 2 for the two start options, 3 for the duel, 4 for game
     * screen mode 3; a sendResult of 0 sets it to 1.
     */
    private byte m_SimIndex;
    private TextPager m_TextPanel;
    /**
     * 0..9 for a menu item, 10 while the news waits to load, 11 while the news is shown.
     */
    private int m_CurrentStateIndex;
    private boolean m_ShowingText;
    /**
     * Set when a selected mode is unlocked; onShow then starts it.
     */
    private boolean m_IsStarted;
    private boolean m_SimIndex_Pending;
    private boolean m_MessageSent;
    /**
     * Flat list of news triples: text, address, image name.
     */
    private Vector m_Strs; //公告数据
    private TextPager m_NewsBox; //显示公告盒子
    private String m_NewsAddress = null; //公告下载地址
    private Image m_NewsImage = null; //公告图像

    private int m_NewsBoxWidth = 0; //公告盒子大小
    private int m_NewsBoxHeight = 0;
    private int m_NewsBoxX = 0; //公告盒子坐标
    private int m_NewsBoxY = 0;

    private String m_NewsAction = null; //公告盒子按钮文字
}
