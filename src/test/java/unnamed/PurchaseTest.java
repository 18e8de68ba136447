/*
 * Checks the SMS purchase flow through the billing overlay that GameGlobals opens. By default the
 * emulator's SMS sends fail, and deliver() swaps in a connection whose send always succeeds until
 * the @After step unregisters it. The tests cover a refused send that leaves the mode locked and a
 * delivered one that unlocks the duel and survives a reload of the record store. They also cover a
 * partly paid purchase that a new billing for the same slot resumes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.Message;

import org.junit.After;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

public class PurchaseTest extends Emulator {
    /**
     * Test code only: an SMS service that delivers every message.
     */
    static class Delivering extends org.microemu.cldc.sms.Connection {
        /**
         * Returning without an exception counts each message as sent.
         */
        public void send(Message message) {
        }
    }

    /**
     * Each connector open through this proxy builds a Delivering connection for the name in
     * args[0].
     */
    private final Object delivering = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ConnectorDelegate.class}, (proxy, method, args) -> new Delivering().open((String) args[0]));

    private void deliver() {
        ImplFactory.registerGCF("sms", delivering);
    }

    @After
    public void refuse() {
        // Unregistering restores the emulator's own SMS handling, so later tests see failing sends
        // again.
        ImplFactory.unregistedGCF("sms", delivering);
    }

    private SmsBilling overlay() throws Exception {
        return (SmsBilling) field(canvas.game, "overlay");
    }

    private static String text(SmsBilling billing) throws Exception {
        TextPager text = (TextPager) field(billing, "mainText");
        // Before the billing lays out its text, mainText is null. The empty string lets
        // waitForText keep polling instead of failing.
        return text == null ? "" : text.text;
    }

    private void waitForText(String part) throws Exception {
        waitFor(() -> overlay() != null && text(overlay()).contains(part));
    }

    @Test
    public void refusedSendLeavesModeLocked() throws Exception {
        // Without deliver(), -6 leads to the failure text, and -7 closes the overlay with the duel
        // still locked.
        choose(3);
        waitForText("开启牌力测试 需要发送1条短信");
        press(-6);
        waitForText("发送失败");
        press(-7);
        waitFor(() -> overlay() == null);
        assertSame(menu, canvas.currentScreen);
        assertFalse(canvas.game.isUnlocked((byte) 1));
        assertEquals(-1, canvas.game.sendResult);
        choose(2);
        waitForText("开启自由模式 需要发送1条短信");
        press(-7);
        // Product 0 has price 4 against 2 for the others, shown as 2 messages instead of 1.
        canvas.game.requestUnlock(0);
        waitForText("激活麻将大会 需要发送2条短信");
    }

    @Test
    public void deliveredPurchaseUnlocksDuelAcrossRestart() throws Exception {
        deliver();
        choose(3);
        waitForText("开启牌力测试");
        press(-6);
        waitFor(() -> overlay() == null);
        assertEquals(Boolean.TRUE, field(menu, "m_MessageSent"));
        assertTrue(canvas.game.isUnlocked((byte) 1));
        // Status is cleared in memory and read back from the store, and a fresh GameGlobals reads
        // the same static array, so the unlock must have been saved.
        Arrays.fill(GameSetup.status, (byte) 0);
        GameSetup.loadRecords();
        assertTrue(new GameGlobals(canvas).isUnlocked((byte) 1));
        press(Canvas.UP);
        // Moving off the item clears the sent flag before the unlocked duel is opened.
        assertEquals(Boolean.FALSE, field(menu, "m_MessageSent"));
        press(Canvas.FIRE);
        waitFor(() -> canvas.currentScreen == canvas.duelScreen);
    }

    /**
     * Paints the billing screen once, so that it builds its fees, and polls it.
     */
    private static String[] poll(SmsBilling billing) {
        Graphics g = Image.createImage(240, 320).getGraphics();
        billing.paint(g);
        return billing.getReplies();
    }

    @Test
    public void partialPurchaseResumesInNewBilling() throws Exception {
        deliver();
        SmsBilling first = new SmsBilling("", 3);
        // Three slots, with product 0 at price 4 using slot 0. One -6 sends the first of two
        // messages, and -7 then leaves with reply "3" after one is sent.
        first.start(4, 0, "激活麻将大会", true);
        poll(first);
        first.onKey(-6);
        poll(first);
        poll(first);
        assertTrue(text(first).contains("已发送1条"));
        first.onKey(-7);
        assertEquals("3", first.getReplies()[0]);
        SmsBilling second = new SmsBilling("", 3);
        // A new billing for the same slot starts from the saved one-sent progress, so a single
        // further -6 completes it with reply "2".
        second.start(4, 0, "激活麻将大会", true);
        poll(second);
        poll(second);
        assertTrue(text(second).contains("已发送1条"));
        second.onKey(-6);
        assertEquals("2", poll(second)[0]);
    }
}
