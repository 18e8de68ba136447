/*
 * Drives the menu through the emulator and checks what each item does. It covers wrap-around
 * navigation that skips item 4, continue and new game opening the table, and unlocked modes
 * opening the duel and free mode. It also covers the WAP link, the story overlay, music on and
 * off, the news entries picked through a fixed random number, and both help pages.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import Engine.Midlet;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest extends Emulator {
    @Test
    public void upAndDownWrapAndSkipItemFour() throws Exception {
        // From item 1, UP steps 2 and 3, skips 4 to reach 5, and wraps from 9 to 0. DOWN from 1
        // wraps from 0 to 9 and skips 4 on the way from 5 to 3.
        int[] up = {2, 3, 5, 6, 7, 8, 9, 0, 1};
        for (int i = 0; i < up.length; ++i) {
            press(Canvas.UP);
            assertEquals(up[i], menuIndex());
        }
        int[] down = {0, 9, 8, 7, 6, 5, 3};
        for (int i = 0; i < down.length; ++i) {
            press(Canvas.DOWN);
            assertEquals(down[i], menuIndex());
        }
    }

    @Test
    public void continueOpensGameScreenAndRightSoftKeyReturns() throws Exception {
        choose(0);
        assertSame(canvas.gameScreen, canvas.currentScreen);
        assertEquals(0, canvas.gameScreen.mode);
        assertEquals(0, canvas.game.round);
        press(-7);
        assertSame(menu, canvas.currentScreen);
    }

    @Test
    public void newGameResetsChipsButKeepsUnlockAdjustments() throws Exception {
        // Chips are changed beforehand to show that new game restores the 1000 start.
        canvas.game.chips[0] = 5;
        GameSetup.status[3] = 1;
        GameSetup.status[4] = 1;
        choose(1);
        assertSame(canvas.gameScreen, canvas.currentScreen);
        assertEquals(1000, canvas.game.chips[0]);
        // reset(true) sets counters to 1 and clears flags, so these values with status 3 and 4 set
        // show changes made after the reset.
        assertEquals(0, canvas.game.counters[1].count);
        assertEquals(0, canvas.game.counterGrid[1][1].count);
        assertTrue(canvas.game.flags[3]);
        assertTrue(canvas.game.partner.active);
    }

    @Test
    public void unlockedModesOpenDuelAndFreeMode() throws Exception {
        // Status 1 gates the duel item 3, and status 2 gates the free-mode item 2.
        GameSetup.status[1] = 1;
        choose(3);
        waitFor(() -> canvas.currentScreen == canvas.duelScreen);
        assertEquals(10000, canvas.game.chips[0]);
        assertEquals(10000, canvas.game.chips[1]);
        int opponent = canvas.game.seatCharacter[1];
        assertTrue(opponent >= 1 && opponent < canvas.game.characterCount);
        String[] taunts = canvas.duelScreen.taunts;
        // The three taunts must be pairwise different.
        assertFalse(taunts[0].equals(taunts[1]) || taunts[0].equals(taunts[2]) || taunts[1].equals(taunts[2]));
        assertTrue(canvas.duelScreen.title().startsWith("牌力测试"));
        press(-7);
        GameSetup.status[2] = 1;
        choose(2);
        waitFor(() -> canvas.currentScreen == canvas.gameScreen);
        assertEquals(3, canvas.gameScreen.mode);
        assertEquals("自由模式", canvas.gameScreen.title());
    }

    @Test
    public void wapItemRequestsWapUrl() throws Exception {
        Vector shown = new Vector();
        // The listener collects MicroEmulator's message texts, where a platform URL request shows
        // up.
        Message.addListener((level, title, text, error) -> shown.addElement(text));
        choose(5);
        waitFor(() -> shown.contains("MIDlet requests that the device handle the following URL: http://localhost/"));
    }

    @Test
    public void storyShowsOverMenuAndFireClosesIt() throws Exception {
        choose(6);
        assertTrue(GameGlobals.showStory);
        press(Canvas.DOWN);
        assertTrue(GameGlobals.showStory);
        press(Canvas.FIRE);
        assertFalse(GameGlobals.showStory);
    }

    @Test
    public void musicItemsStartAndStopThePlayer() throws Exception {
        choose(7);
        // The player is kept because choose(8) clears canvas.music, and its closed state is read
        // from this reference.
        Player music = canvas.music;
        assertEquals(Player.STARTED, music.getState());
        choose(8);
        assertNull(canvas.music);
        assertEquals(Player.CLOSED, music.getState());
    }

    /**
     * Makes the news item show entry n of /news.
     */
    private void openNews(final int n) throws Exception {
        Random random = GameCanvas2.random;
        // Every nextInt() call returns n, and the finally restores the shared generator so later
        // tests get real random numbers.
        GameCanvas2.random = new Random() {
            public int nextInt() {
                return n;
            }
        };
        try {
            choose(9);
            // Waits for menu state 11, which this test treats as the news view.
            waitFor(() -> menuIndex() == 11);
        } finally {
            GameCanvas2.random = random;
        }
    }

    @Test
    public void newsWithAddressDownloadsAndQuits() throws Exception {
        Vector shown = new Vector();
        Message.addListener((level, title, text, error) -> shown.addElement(text));
        openNews(0);
        // Entry 0 carries an address, so FIRE both quits and requests the URL.
        assertEquals("下载", field(menu, "m_NewsAction"));
        press(Canvas.FIRE);
        assertNull(Midlet.instance);
        waitFor(() -> shown.contains("MIDlet requests that the device handle the following URL: http://localhost/"));
    }

    @Test
    public void newsWithoutAddressHasNoDownloadAndRightSoftKeyQuits() throws Exception {
        openNews(1);
        // Entry 1 has neither action nor image, so FIRE leaves the MIDlet running and only -7
        // quits.
        assertNull(field(menu, "m_NewsAction"));
        assertNull(field(menu, "m_NewsImage"));
        press(Canvas.FIRE);
        assertNotNull(Midlet.instance);
        press(-7);
        assertNull(Midlet.instance);
    }

    @Test
    public void newsImageEntryLoadsItsImage() throws Exception {
        openNews(2);
        assertNotNull(field(menu, "m_NewsImage"));
        TextPager box = (TextPager) field(menu, "m_NewsBox");
        assertTrue(box.text.startsWith("四圣擂台"));
    }

    @Test
    public void helpScreenLaysOutEitherPage() {
        // Each HelpScreen is built directly, without switching screens.
        assertTrue(new HelpScreen(canvas, true).textView.text.startsWith("操作说明"));
        assertTrue(new HelpScreen(canvas, false).textView.text.startsWith("关于游戏"));
    }
}
