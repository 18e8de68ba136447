/*
 * Runs an SMS payment flow for one numbered slot at a time and keeps per-slot progress in the
 * "_paysmscount" record store. The constructor reads application properties plus either the
 * "/dcn.bin" table (smsMode 1) or "/yicha.txt" and "/sdm.bin" (smsMode 0) to fix the fee per
 * message, destination numbers and message bodies. Callers use start(), then paint() until the
 * loading pager has been drawn, then getReplies() on each tick, with onKey() feeding soft keys.
 * getReplies builds the FeeItem list through buildFees, shows the tip text for the current item,
 * and on a confirm key passes that item to DataCodec.verify and advances sentCount. replies[0]
 * reports "1" once fees are built and "2" or "3" when the flow ends.
 */
package unnamed;

import Engine.Midlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class SmsBilling {
    /**
     * Chooses in buildFees whether item 0 is built from the free tables (0) or is an empty
     * placeholder with fee 1; start sets it and each buildFees call raises it.
     */
    private int phase = 0;
    private String serviceKey;
    private Hashtable resources;
    private String presetSmsConfig = null;
    private String tipText = null;
    private String paidOa = null;
    private String paidText = null;
    /**
     * One byte per slot, saved as record 1 of "_paysmscount"; restoreSentCount reads a slot's byte
     * back as its sentCount.
     */
    private byte[] sentFlags = null;
    private TextPager loadingText;
    /**
     * Number of leading items left out of the charged totals shown to the user, 0 or 1.
     */
    private int freeCount;
    /**
     * Set by start and by a verified free item; the next getReplies call after the loading pager
     * is painted then rebuilds the fees.
     */
    private boolean initPending;
    private boolean started = false;
    private int sentCount;
    /**
     * Set by the -6 key and consumed by the next getReplies call.
     */
    private boolean payPending;
    /**
     * Once set, the -6 key is ignored and paint leaves out the left footer.
     */
    private boolean sendFailed;
    /**
     * Fee in hundredths: start(4, ...) gives 400, and with feePerSms 200 buildFees makes 400/200+1
     * = 3 items.
     */
    private int totalFee;
    private FeeItem[] fees;
    private String[] replies;
    private int slotIndex;
    private String smsc;
    private int operatorId;
    private String[][] destTable = null;
    private static final char[] SERVICE_SUFFIXES = { 'A', 'B' };
    /**
     * From the "SP-Vendor" property, or -1 without it; in getReplies -2 and 0 select their own tip
     * text and any other value uses the smsMode-based text.
     */
    private int operatorIndex;
    private String serviceLabel;
    private String tipInfo;
    private int feePerSms;
    private String supportPhone;
    private String[] serviceNames;
    private boolean gprsPainted;
    /**
     * Element 0 is the channel flag "0" or "1", 1 and 2 wrap the message body, and 3 is the
     * destination.
     */
    private String[] channelConfig;
    private int smsMode;
    private String vendorName;
    private TextPager mainText;
    private String descText;
    /**
     * The pager box spans y 2 to 295, and the footer line and soft-key labels are drawn at that
     * lower edge.
     */
    private int textX;
    private int textY;
    private int textWidth;
    private int textHeight;

    public SmsBilling(String serviceKey, int slotCount) {
        this.serviceKey = serviceKey;
        this.replies = new String[2];
        this.serviceNames = new String[2];
        this.replies[0] = null;
        this.replies[1] = null;
        this.fees = null;
        this.mainText = null;
        this.textX = 2;
        this.textY = 2;
        this.textWidth = 236;
        this.textHeight = 293;
        this.payPending = false;
        this.sentCount = 0;
        this.initPending = false;
        this.sendFailed = false;
        this.gprsPainted = false;
        this.freeCount = 0;
        this.operatorIndex = -1;
        this.operatorId = 0;
        String p;
        // Only the first half of the decoded pair is parsed, and a non-numeric value makes
        // parseInt throw out of the constructor.
        if ((p = Midlet.getProperty("smsPric")) != null) {
            DataCodec.decodeKeyPair(p, 1);
            this.feePerSms = Integer.parseInt(DataCodec.decodedFirst);
        } else {
            this.feePerSms = 200;
        }
        this.resources = Midlet.loadPropertiesFile("/dcn.bin");
        // sentFlags must exist before saveSentCounts(false), which either fills it from the store
        // or writes it there as all ones.
        this.sentFlags = new byte[slotCount];
        this.saveSentCounts(false);
        if (this.resources == null) {
            this.smsMode = 0;
            this.loadOperatorConfig();
        } else {
            String s = null;
            String[][] arrs = null;
            String[][] arrs2 = null;
            this.smsMode = 1;
            this.channelConfig = new String[4];
            this.channelConfig[0] = "0";
            // True for any price from 200 to 399, which tries the "2" tables first.
            if (this.feePerSms / 200 == 1) {
                arrs = this.parseTable(this.lookupResource("DJSMSDest2"), true);
                s = this.lookupResource("DJSMSCode2");
                arrs2 = this.parseTable(s, true);
                this.descText = this.lookupResource("DJSMSDesc2");
            }
            // An empty code or description counts as missing, so the "1" tables are used instead.
            if (s != null && s.length() <= 0) {
                s = null;
            }
            if (this.descText != null && this.descText.length() <= 0) {
                this.descText = null;
            }
            // fall back to the single-fee tables
            if (s == null || this.descText == null) {
                arrs = this.parseTable(this.lookupResource("DJSMSDest1"), true);
                arrs2 = this.parseTable(this.lookupResource("DJSMSCode1"), true);
                this.descText = this.lookupResource("DJSMSDesc1");
                this.feePerSms = 100;
            }
            System.out.println("ChannelX[1] = " + this.channelConfig[1]);
            System.out.println("ret1[0][0] = " + arrs2[0][0]);
            // This needs both tables to have parsed to at least one row; only row 0 is used.
            this.channelConfig[1] = arrs2[0][0];
            this.channelConfig[2] = arrs2[0][1];
            // A leading 'X' on the destination marks channel type "1": it is stripped, so "X123"
            // becomes "123", and the body suffix is cleared.
            if (arrs[0][0].charAt(0) == 'X') {
                arrs[0][0] = arrs[0][0].substring(1, arrs[0][0].length());
                this.channelConfig[0] = "1";
                this.channelConfig[2] = "";
            }
            this.channelConfig[3] = arrs[0][0];
        }
        // Entry k comes from property "GameServiceName" plus 'A' or 'B', decoded to its second
        // half, or from MIDlet-Name when that property is absent.
        for (int k = 0; k < SmsBilling.SERVICE_SUFFIXES.length; ++k) {
            this.serviceNames[k] = Midlet.getProperty("GameServiceName" + SmsBilling.SERVICE_SUFFIXES[k]);
            if (this.serviceNames[k] == null) {
                this.serviceNames[k] = Midlet.getProperty("MIDlet-Name");
            } else {
                DataCodec.decodeKeyPair(this.serviceNames[k], 1);
                this.serviceNames[k] = DataCodec.decodedSecond;
            }
        }
        String p2;
        // operatorId is still 0 here unless loadOperatorConfig matched the second table of
        // "/sdm.bin".
        if ((p2 = Midlet.getProperty("SP-Vendor" + this.operatorId)) != null) {
            DataCodec.decodeKeyPair(p2, 1);
            this.operatorIndex = Integer.parseInt(DataCodec.decodedFirst);
            this.vendorName = DataCodec.decodedSecond;
        } else {
            this.operatorIndex = -1;
            this.vendorName = "\u793a\u4f8b\u670d\u52a1\u5546";
        }
        if ((this.supportPhone = Midlet.getProperty("KeFuTel")) != null) {
            DataCodec.decodeKeyPair(this.supportPhone, 1);
            this.supportPhone = DataCodec.decodedSecond;
        }
    }

    /**
     * A preset "text|oa" config from "/yicha.txt", for example "ABC|123", gives paidText "ABC" and
     * paidOa "123" and skips the SMS-centre probe completely.
     */
    private void loadOperatorConfig() {
        final String[] tables = new String[2];
        if (this.presetSmsConfig == null) {
            this.presetSmsConfig = Readresource("/yicha.txt");
        }
        if (this.paidOa == null && this.paidText == null && this.presetSmsConfig != null
                && this.presetSmsConfig.length() > 0) {
            int separator = this.presetSmsConfig.indexOf("|");
            this.paidOa = this.presetSmsConfig.substring(separator + 1);
            this.paidText = this.presetSmsConfig.substring(0, separator);
            if (this.tipText == null) {
                this.tipText = Readresource("/yichaTip.txt");
            }
        }
        // The operator is detected only when no preset file was found, and only if the platform
        // reports an SMS centre number.
        if (this.presetSmsConfig == null) {
            this.smsc = System.getProperty("wireless.messaging.sms.smsc");
            if (this.smsc != null) {
                // strip the country prefix from the SMS centre number
                if (this.smsc.indexOf("+86") != -1) {
                    this.smsc = this.smsc.substring(3, this.smsc.length());
                } else if (this.smsc.indexOf("+086") != -1) {
                    this.smsc = this.smsc.substring(4, this.smsc.length());
                }
                boolean found;
                int index;
                try {
                    // The resource holds two UTF strings, one table per operator index; any read
                    // error returns with operatorId left at 0.
                    InputStream in = this.getClass().getResourceAsStream("/sdm.bin");
                    DataInputStream dataInputStream = new DataInputStream(in);
                    tables[0] = dataInputStream.readUTF();
                    tables[1] = dataInputStream.readUTF();
                    dataInputStream.close();
                    found = false;
                    index = 0;
                } catch (Exception ex) {
                    return;
                }
                // The first table with a first-row prefix that the SMS centre number starts with
                // sets operatorId to that table's index.
                for (; index < tables.length; ++index) {
                    final Object[] parsed;
                    if ((parsed = DataCodec.parseTable(tables[index], ';', '|')) != null) {
                        this.destTable = new String[parsed.length][];
                        for (int row = 0; row < parsed.length; ++row) {
                            this.destTable[row] = (String[]) parsed[row];
                        }
                        // the first row lists the SMS centre prefixes of this operator
                        for (int prefix = 0; prefix < this.destTable[0].length; ++prefix) {
                            if (this.smsc.indexOf(this.destTable[0][prefix]) == 0) {
                                this.operatorId = index;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                // Operator 1 takes its price from "smsPric1", or 200 if that property is absent.
                if (this.operatorId != 0) {
                    String p = Midlet.getProperty("smsPric1");
                    if (p != null) {
                        DataCodec.decodeKeyPair(p, 1);
                        this.feePerSms = Integer.parseInt(DataCodec.decodedFirst);
                        return;
                    }
                    this.feePerSms = 200;
                }
            }
        }
    }

    /**
     * Reads the whole resource one byte at a time and decodes it as UTF-8; returns null when the
     * resource is missing or any read fails.
     */
    private static String Readresource(String s) {
        String text = null;
        InputStream in;
        try {
            in = Midlet.instance.getClass().getResourceAsStream(s);
        }
        catch (Exception ex) {
            in = null;
        }
        if (in != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int read;
                while ((read = in.read()) != -1) {
                    // line breaks are dropped
                    if (read == 13 || read == 10) {
                        continue;
                    }
                    byteArrayOutputStream.write(read);
                }
                byte[] array = byteArrayOutputStream.toByteArray();
                text = new String(array, "UTF-8");
                in.close();
                byteArrayOutputStream.close();
            }
            catch (Exception ex2) {
            }
        }
        return text;
    }

    /**
     * Keys are ignored until buildFees has created the fee list.
     */
    public final void onKey(final int n) {
        if (this.fees == null) {
            return;
        }
        switch (n) {
            case -7: {
                System.out.println("XXXXX K_KEYSOFT1");
                // After start, with 3 items and freeCount 1, a sentCount of 3 is above 3-1 = 2, so
                // the reply is "2" and the slot's flag becomes 1; otherwise the reply is "3".
                if (this.started) {
                    if (this.sentCount > this.fees.length - this.freeCount) {
                        this.replies[0] = "2";
                        this.sentFlags[this.slotIndex] = 1;
                    } else {
                        this.replies[0] = "3";
                    }
                }
                else {
                    if (this.sentCount - this.freeCount >= 1) {
                        this.replies[0] = "2";
                    } else {
                        this.replies[0] = "3";
                    }
                }
                // Passing true rewrites the record from sentFlags, so the slot's progress survives
                // a restart.
                this.saveSentCounts(true);
                return;
            }
            case -6: {
                System.out.println("XXXXX K_KEYSOFT1");
                // Only records the request; getReplies sends on its next call.
                if (!this.sendFailed) {
                    System.out.println("K_KEYSOFT1");
                    this.payPending = true;
                    return;
                }
                break;
            }
            // Keys 1 and 6 are handed to the pager, which uses them for scrolling.
            case 1:
            case 6: {
                if (mainText != null) {
                    mainText.handleKey(n);
                    break;
                }
                break;
            }
        }
    }

    public final String[] getReplies() {
        System.out.println("init_sms = " + this.initPending + "    m_gprspaint = " + this.gprsPainted);
        // Fees are built only after paint has drawn the loading pager at least once, so the user
        // sees it before this work.
        if (this.initPending && this.gprsPainted) {
            this.initPending = false;
            this.buildFees(this.serviceKey, this.totalFee);
            return this.replies;
        }

        if (this.fees == null) {
            return this.replies;
        }

        // A zero-fee first item gets a fixed text, and freeCount 1 leaves it out of the counts.
        if (this.fees[0].fee == 0) {
            freeCount = 1;
            if (this.mainText == null) {
                (this.mainText = new TextPager()).setTextWithScrollbar("\n\u4e3a\u4e86\u60a8\u80fd\u66f4\u597d\u7684\u4f53\u9a8c\u5230\u6e38\u620f\u7684\u7cbe\u5f69,\u6b22\u8fce\u60a8\u53d1\u9001\u514d\u8d39\u77ed\u4fe1,\u4f53\u9a8c\u6e38\u620f\u6781\u54c1\u9053\u5177\u548c\u670d\u52a1,\u672c\u6761\u514d\u8d39", this.textX, this.textY, this.textWidth, this.textHeight, 1, 16777215, 20, true);
            }
        }
        else if (this.mainText == null && this.sentCount < this.fees.length) {
            this.mainText = new TextPager();
            switch (this.operatorIndex) {
                case -2: {
                    this.tipInfo = "\n" + this.serviceLabel;
                    break;
                }
                case 0: {
                    this.tipInfo = "\n \u77ed\u4fe1\u70b9\u64ad\u4fe1\u606f\u641c\u7d22\u4e1a\u52a1\u770b\u4f7f\u7528\u6280\u5de7\uff0c\u83b7\u9001" + this.serviceLabel + ",\u4fe1\u606f\u8d39" + this.fees[this.sentCount].fee / 100 + "\u5143/\u6761\uff0c\u5171" + (this.fees.length - this.freeCount) + "\u6761\uff0c\u5408\u8ba1" + this.totalFee / 100 + "\u5143\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\u3002\u70b9\u51fb\u201c\u786e\u8ba4\u201d\u5f00\u59cb\u4eab\u53d7\u670d\u52a1\uff0c\u8fd4\u56de\u5219\u4e0d\u6263\u8d39\u3002\u5ba2\u670d\u7535\u8bdd\uff1a" + this.supportPhone + "\n\u60a8\u5df2\u7ecf\u53d1\u9001" + (this.sentCount - this.freeCount) + "\u6761\u77ed\u4fe1\uff0c\u8fd8\u9700\u53d1\u9001" + (this.fees.length - this.sentCount) + "\u6761\u77ed\u4fe1\u3002";
                    break;
                }
                default: {
                    // smsMode 1 gets the detailed text with descText, modes 0 and 2 fall to the
                    // code below, and any other mode leaves tipInfo unchanged.
                    if (this.smsMode != 0 && this.smsMode != 2) {
                        if (this.smsMode == 1) {
                            // Amounts are shown in whole units, so a totalFee of 400 appears as 4.
                            this.tipInfo = String.valueOf(String.valueOf(new StringBuffer().append(this.serviceLabel).append("  ").append("\n\u9700\u8981\u53d1\u9001").append(this.fees.length - this.freeCount).append("\u6761\u77ed\u4fe1,\u5171").append(this.totalFee / 100).append("\u5143(\u4e0d\u542b\u901a\u4fe1\u8d39)\u3002 \u5df2\u53d1\u9001").append(this.sentCount - this.freeCount).append("\u6761\uff0c\u8fd8\u9700\u53d1\u9001").append(this.fees.length - this.sentCount).append("\u6761\u3002\u5ba2\u670d\u7535\u8bdd\uff1a").append(this.supportPhone).append("\u3002\n").append(this.descText).toString()));
                        }
                        break;
                    }
                    this.tipInfo = this.serviceLabel + " \u9700\u8981\u53d1\u9001" + (this.fees.length - this.freeCount) + "\u6761\u77ed\u4fe1,\u5df2\u53d1\u9001" + (this.sentCount - this.freeCount) + "\u6761\uff0c\u8fd8\u9700\u53d1\u9001" + (this.fees.length - this.sentCount) + "\u6761\u3002\n";
                    if (this.tipText != null) {
                        this.tipInfo = this.tipInfo + this.tipText;
                        break;
                    }
                    this.tipInfo = this.tipInfo + "\u60a8\u5c06\u9009\u62e9\u4f7f\u7528\u7531" + this.vendorName + "\u63d0\u4f9b\u7684" + this.fees[this.sentCount].vendor + "\uff0c\u4fe1\u606f\u8d39" + this.fees[this.sentCount].fee / 100 + "\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39)\uff0c\u9700\u8981\u53d1\u9001" + (this.fees.length - this.freeCount) + "\u6761\u77ed\u4fe1\uff0c\u5171" + this.totalFee / 100 + "\u5143(\u4e0d\u542b\u901a\u4fe1\u8d39)\u3002\u7ee7\u7eed\u70b9\u64ad\u5f00\u59cb\u4eab\u53d7\u670d\u52a1\uff0c\u8fd4\u56de\u5219\u4e0d\u6263\u8d39\u3002\u5ba2\u670d\u7535\u8bdd\uff1a" + this.supportPhone + "\u3002";
                    break;
                }
            }
            this.mainText.setTextWithScrollbar(this.tipInfo, this.textX, this.textY, this.textWidth, this.textHeight, 1, 16777215, 20, true);
        }
        if (this.payPending) {
            System.out.println("0");
            this.payPending = false;
            System.out.println("4");
            // A zero-fee item sent outside the init step starts from item 0; every other case
            // reloads the slot's saved count.
            if (this.fees[0].fee == 0 && !this.initPending) {
                this.sentCount = 0;
            }
            else {
                this.restoreSentCount();
            }
            System.out.println("1   m_fees[" + this.sentCount + "].getText() = " + this.fees[this.sentCount].text + "    m_fees[" + this.sentCount + "].getOa() = " + this.fees[this.sentCount].oa);
            if (DataCodec.verify(this.fees[this.sentCount].text, this.fees[this.sentCount].oa)) {
                System.out.println("2    m_fees[0].getFee() = " + this.fees[0].fee);
                // After the free item is verified, initPending makes the next getReplies call
                // rebuild the fees, and buildFees then builds the paid list because phase has
                // moved past 0.
                if (this.fees[0].fee == 0) {
                    this.initPending = true;
                    this.payPending = false;
                    this.sentCount = 1;
                    this.restoreSentCount();
                }
                else {
                    // Each verified paid item is counted and stored in the slot's flag at once.
                    ++this.sentCount;
                    this.sentFlags[this.slotIndex] = (byte)this.sentCount;
                }
                // Once every item is counted, the slot is marked 1, "2" is reported and the store
                // is rewritten.
                if (this.sentCount >= this.fees.length) {
                    this.payPending = false;
                    this.replies[0] = "2";
                    this.sentFlags[this.slotIndex] = 1;
                    this.saveSentCounts(true);
                }
                this.mainText = null;
            }
            else {
                System.out.println("3");
                this.mainText = null;
                (this.mainText = new TextPager()).setTextWithScrollbar("\u53d1\u9001\u5931\u8d25\u2026\u2026\n\u8bf7\u8fd4\u56de\u540e\u91cd\u8bd5\u3002", this.textX, this.textY, this.textWidth, this.textHeight, 1, 16777215, 20, true);
                // Blocks further send requests for this flow; start clears it.
                this.sendFailed = true;
            }
        }
        return this.replies;
    }

    public final void paint(final Graphics graphics) {
        // The drawing area is fixed at 240 by 320.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(128, 128, 128);
        graphics.fillRect(0, 0, 240, 320);
        System.out.println("m_GprsText = " + this.loadingText + "    m_text = " + this.mainText);
        // The loading pager is shown only until mainText exists, and drawing it is what lets
        // getReplies build the fees.
        if (this.loadingText != null && this.mainText == null) {
            graphics.setColor(255, 255, 255);
            this.loadingText.paint(graphics);
            this.gprsPainted = true;
        }
        if (this.mainText != null) {
            graphics.setColor(16777215);
            this.mainText.paint(graphics);
            // Draws the separator and the soft-key labels just below the pager box.
            graphics.drawLine(0, this.textY + this.textHeight, 240, this.textY + this.textHeight);
            graphics.setColor(16777215);
            graphics.drawString(Midlet.canvas.footerRight, 240 - GameCanvas2.textFont.stringWidth(Midlet.canvas.footerRight) - 2, this.textY + this.textHeight + 2, 20);
            if (!this.sendFailed) {
                // The left label is drawn in red unless operatorIndex is -2.
                if (this.operatorIndex != -2) {
                    graphics.setColor(255, 0, 0);
                }
                graphics.drawString(Midlet.canvas.footerLeft, 2, this.textY + this.textHeight + 3, 20);
            }
        }
    }

    /**
     * Drops the last character, maps each character back, then adds ';' so DataCodec splits rows
     * on ';' and cells on '|'; returns null for null or empty input.
     */
    private String[][] parseTable(final String s, final boolean b) {
        Object array = null;
        String[][] array2 = null;
        if (s == null) {
            return null;
        }
        if (s.length() <= 0) {
            return null;
        }
        String substring;
        substring = s.substring(0, s.length() - 1);
        System.out.println(substring);
        final byte[] bytes = substring.getBytes();
        array = new byte[bytes.length];
        // undo the character shift on digits and capital letters
        for (int i = 0; i < bytes.length; ++i) {
            byte b2 = bytes[i];
            // Digits 0 to 2 add 7 and digits 3 to 9 subtract 3, and capitals A to C add 23 and D
            // to Z subtract 3; for example "4A" becomes "1X", and other bytes stay unchanged.
            if (b2 >= 48 && b2 <= 57) {
                if (b2 <= 50) {
                    b2 += 7;
                }
                else {
                    b2 -= 3;
                }
            }
            else if (b2 >= 65 && b2 <= 90) {
                if (b2 <= 67) {
                    b2 += 23;
                }
                else {
                    b2 -= 3;
                }
            }
            ((byte[])array)[i] = b2;
        }
        substring = new String((byte[]) array);
        final Object[] table;
        if ((table = DataCodec.parseTable(String.valueOf(substring) + ";", ';', '|')) != null) {
            array2 = new String[table.length][];
            for (int j = 0; j < table.length; ++j) {
                array2[j] = (String[])(Object)table[j];
            }
        }
        return array2;
    }

    /**
     * Returns the stored value's toString(), or null when there is no resource table or no such
     * key.
     */
    private String lookupResource(final String s) {
        if (this.resources != null && this.resources.containsKey(s)) {
            return this.resources.get(s).toString();
        }
        return null;
    }

    /**
     * Before any start() the count is 1, so item 0 counts as done.
     */
    private void restoreSentCount() {
        if (this.started) {
            this.sentCount = this.sentFlags[this.slotIndex];
            return;
        }
        this.sentCount = 1;
    }

    /**
     * n is the fee in whole units, and slotIndex must be within the slotCount given to the
     * constructor.
     */
    public final void start(final int n, final int slotIndex, final String serviceLabel, final boolean b) {
        this.totalFee = n * 100;
        this.slotIndex = slotIndex;
        this.serviceLabel = serviceLabel;
        this.mainText = (this.loadingText = null);
        (this.loadingText = new TextPager()).setTextWithScrollbar("\u52a0\u8f7d\u4e2d...", 2, 2, 236, 316, 1, 16777215, 3, true);
        this.sentCount = 0;
        this.freeCount = 0;
        this.initPending = true;
        this.payPending = false;
        this.sendFailed = false;
        this.gprsPainted = false;
        this.replies[0] = null;
        this.replies[1] = null;
        this.started = true;
        System.out.println("sms_mode = " + this.smsMode);
        System.out.println("FREE_WAP = " + 0);
        System.out.println("ChannelX = " + this.channelConfig);
        // Without the dcn table, or on channel flag "0", the flow skips the free-table item:
        // buildFees puts a placeholder at index 0 and freeCount 1 leaves it out of the counts.
        if (this.smsMode == 0 || (this.channelConfig != null && this.channelConfig[0] == "0")) {
            this.phase = 1;
            this.freeCount = 1;
        }
        else {
            this.phase = 0;
        }
        // A newly created store holds 1 for every slot, so a first run starts at item 1.
        this.restoreSentCount();
    }

    /**
     * An empty store, or b set to true, means delete, recreate and write sentFlags as one record,
     * first filling every slot with 1 if the store was empty; otherwise record 1 is read into
     * sentFlags. Errors are ignored.
     */
    private void saveSentCounts(boolean b) {
        try {
            Object o = null;
            int n;
            if ((n = ((RecordStore)(o = RecordStore.openRecordStore("_paysmscount", true))).getNumRecords()) == 0 || b) {
                ((RecordStore)o).closeRecordStore();
                RecordStore.deleteRecordStore("_paysmscount");
                o = RecordStore.openRecordStore("_paysmscount", true);
                if (n == 0) {
                    for (n = 0; n < this.sentFlags.length; ++n) {
                        this.sentFlags[n] = 1;
                    }
                }
                ((RecordStore)o).addRecord(this.sentFlags, 0, this.sentFlags.length);
                ((RecordStore)o).closeRecordStore();
            }
            else {
                ((RecordStore)o).getRecord(1, this.sentFlags, 0);
                ((RecordStore)o).closeRecordStore();
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Builds n/feePerSms+1 items: index 0 is either the free-table item or a placeholder, and the
     * rest each cost feePerSms.
     */
    private void buildFees(String s, int n) {
        int index = 0;
        final FeeItem[] items;
        if (this.phase == 0) {
            String[][] freeCodes = null;
            String[][] freeDests = null;
            if (this.smsMode == 1) {
                // Sets DataCodec.decodedSecond, which becomes the middle of the free item's
                // message body below.
                DataCodec.decodeKeyPair(Midlet.getProperty("freesms" + this.slotIndex), 1);
                freeDests = this.parseTable(this.lookupResource("DJFreeDest"), true);
                // Takes a random row index below half the code table's length and uses the same
                // row of the destination table.
                index = DataCodec.randomBelow((freeCodes = this.parseTable(this.lookupResource("DJFreeCode"), true)).length / 2);
            }
            (items = new FeeItem[n / this.feePerSms + 1])[0] = new FeeItem();
            (items[0]).fee = 0;
            if (this.smsMode == 1) {
                (items[0]).text = String.valueOf(String.valueOf(new StringBuffer().append(freeCodes[index][0]).append(DataCodec.decodedSecond).append(freeCodes[index][1]).append("-").append(items.length - this.freeCount - this.sentCount).toString()));
                (items[0]).oa = freeDests[index][0];
            }
            (items[0]).vendor = this.serviceNames[this.operatorId];
        }
        else {
            (items = new FeeItem[n / this.feePerSms + 1])[0] = new FeeItem();
            (items[0]).fee = 1;
            (items[0]).text = "";
            (items[0]).oa = "";
            (items[0]).vendor = this.serviceNames[this.operatorId];
            if (this.smsMode == 0) {
                // The preset text and oa from "/yicha.txt" take precedence over the "paysms"
                // property.
                if (this.presetSmsConfig == null) {
                    DataCodec.decodeKeyPair(Midlet.getProperty("paysms" + SmsBilling.SERVICE_SUFFIXES[this.operatorId] + this.slotIndex), 1);
                }
                else {
                    DataCodec.decodedSecond = this.paidText;
                    DataCodec.decodedFirst = this.paidOa;
                }
                for (index = 1; index < n / this.feePerSms + 1; ++index) {
                    (items[index] = new FeeItem()).fee = this.feePerSms;
                    (items[index]).text = DataCodec.decodedSecond;
                    (items[index]).oa = DataCodec.decodedFirst;
                    (items[index]).vendor = this.serviceNames[this.operatorId];
                }
            }
            else if (this.smsMode == 1) {
                // Channel type "0" takes the body's middle part from the "paysms" property for
                // this slot; type "1" leaves it empty.
                if (this.channelConfig[0] == "0") {
                    DataCodec.decodeKeyPair(Midlet.getProperty("paysms" + this.slotIndex), 1);
                }
                else {
                    DataCodec.decodedSecond = "";
                }
                for (index = 1; index < n / this.feePerSms + 1; ++index) {
                    (items[index] = new FeeItem()).fee = this.feePerSms;
                    (items[index]).text = String.valueOf(String.valueOf(new StringBuffer().append(this.channelConfig[1]).append(DataCodec.decodedSecond).append(this.channelConfig[2]).toString()));
                    (items[index]).oa = this.channelConfig[3];
                    (items[index]).vendor = this.serviceNames[this.operatorId];
                }
            }
        }
        // Raising phase makes the next build produce the paid list; clearing loadingText lets
        // paint show mainText, and "1" tells the caller the fees are ready.
        ++this.phase;
        this.fees = items;
        this.loadingText = null;
        this.replies[0] = "1";
    }
}
