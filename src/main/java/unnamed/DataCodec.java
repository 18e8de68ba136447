/*
 * Turns a packed text string into two decoded strings, sends SMS text messages while keeping a
 * two-byte count of sends in a record store, and cuts a delimited string into rows of cells. All
 * state is static: decodeKeyPair leaves its results in decodedFirst, decodedSecond and
 * decodeBuffer. verifyPair advances the counter and saveCounter rewrites it. parseTable uses
 * findSplits with table 0 for row bounds and table 1 for cell bounds, so each row's cell scan
 * replaces table 1 while the row table stays intact.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class DataCodec {
    /**
     * Low byte of the send count. It starts at -1, so the first counted send brings it to 0, and
     * past 255 it wraps into counterHigh.
     */
    private static int counterLow = -1;
    private static int counterHigh = 0;
    public static byte[] buffer = new byte[50];
    public static String decodedFirst;
    public static String decodedSecond;
    private static byte[] decodeBuffer = null;
    private static int decodeLength = 0;
    /**
     * Boundary positions for table 0 (rows) and table 1 (cells). Each list holds the index before
     * the first segment, every delimiter index and the end index.
     */
    private static int[][] splitStarts = new int[2][];
    private static int[] splitCapacity = new int[2];
    private static int[] splitCount = new int[2];

    public DataCodec() {
        decodedFirst = null;
        decodedSecond = null;
    }

    public static int randomBelow(int n) {
        // Takes the absolute value of a random int modulo n; an n of 0 throws ArithmeticException.
        return Math.abs(GameCanvas2.random.nextInt()) % n;
    }

    public static boolean decode(String s) {
        return decodeKeyPair(s, 0);
    }

    /**
     * Returns false when more than two '=' end the string. When it returns true, the decoded bytes
     * are in decodeBuffer and the two strings are in decodedFirst and decodedSecond.
     */
    public static boolean decodeKeyPair(String s, int mode) {
        char chars[] = null;
        int padCount = 0;
        decodedFirst = "";
        decodedSecond = "";
        chars = s.toCharArray();
        int end = chars.length - 1;
        int padBytes = 0;
        // Counts trailing '=' (61) from the end, never looking at index 0.
        for (; 0 < end;) {
            if (chars[end] == 61) {
                end--;
                padCount++;
                continue;
            }
            break;
        }
        if (padCount > 2) return false;
        int pos = 0;
        // the characters themselves are not checked here
        for (; pos <= end; pos++) {
        }
        if (pos < end) return false;
        // Masking with 65532 rounds the length down to a multiple of four, so 10 characters use 8
        // and the last two are ignored.
        int usable = chars.length & 65532;
        if (chars[usable - 2] == '=')
            padBytes = 2;
        else if (chars[usable - 1] == '=')
            padBytes = 1;
        // Each four characters give three bytes, and two spare bytes follow: 8 characters make
        // lastIndex 7 and an 8-byte array.
        int lastIndex = 3 * (usable / 4) + 1;
        byte[] data = new byte[lastIndex + 1];
        for (int k = 0; k <= padBytes; k++) {
            data[lastIndex - k] = 0;
        }
        byte[] out = data;
        decodeBuffer = out;
        // Counts the bytes written minus padding: 8 characters without '=' give 6, and with one
        // '=' at the end they give 5.
        decodeLength = lastIndex - padBytes - 1;
        int src = 0;
        int dst = 0;
        // Reads four characters from the last to the first, so the first character lands in the
        // lowest six bits, then stores the 24 bits low byte first; "1000" yields bytes 1, 0, 0.
        while (src < usable) {
            int bits = 0;
            int j = src + 3;
            while (j >= src) {
                // Digits map to 0-9, A-Z to 10-35, a-z to 36-61, '+' to 62 and '/' to 63; any
                // other character, '=' included, counts as 0.
                byte value = 0;
                if (chars[j] == 47)
                    value = 63;
                else if (chars[j] == 43)
                    value = 62;
                else if (chars[j] >= 48 && chars[j] <= 57)
                    value = (byte) (chars[j] - 48);
                else if (chars[j] >= 65 && chars[j] <= 90)
                    value = (byte) ((chars[j] - 65) + 10);
                else if (chars[j] >= 97 && chars[j] <= 122)
                    value = (byte) ((chars[j] - 97) + 36);
                bits <<= 6;
                bits |= (value & 255);
                j--;
            }
            out[dst] = (byte) bits;
            out[dst + 1] = (byte) (bits >>> 8);
            out[dst + 2] = (byte) (bits >>> 16);
            src += 4;
            dst += 3;
        }
        // Byte 0 is left as is and seeds the key. Each later byte is XORed with the key, and the
        // next key is the decoded byte XOR the key rotated right by one bit within eight bits, so
        // a key of 3 rotates to 129.
        int key = decodeBuffer[0] & 255;
        int i = 1;
        for (; i < decodeLength; i++) {
            decodeBuffer[i] = (byte) (decodeBuffer[i] & 255 ^ key);
            key = ((decodeBuffer[i] & 255 ^ (key << 7 | key >>> 1)) & 255);
        }
        // Byte 0 also gives the length of the first string, whose bytes follow it as one char
        // each.
        int count = decodeBuffer[0];
        StringBuffer sb0 = new StringBuffer();
        StringBuffer sb1 = new StringBuffer();
        i = 0;
        for (; i < count; i++)
            sb0.append((char) decodeBuffer[i + 1]);
        // The remaining bytes are read as two-byte chars, low byte first, so 0x41 then 0x00 gives
        // 'A'.
        for (i = count + 1; i < decodeLength; i += 2)
            sb1.append((char) ((decodeBuffer[i + 1] << 8 & 65280) | (decodeBuffer[i] & 255)));
        decodedFirst = sb0.toString();
        decodedSecond = sb1.toString();
        return true;
    }

    /**
     * Sends with counting turned on.
     */
    public static boolean verify(String s1, String s2) {
        return verifyPair(s1, s2, true);
    }

    /**
     * Sends s1 as an SMS to s2. True only when the send went through; such a send, with
     * increment, is counted and the count saved.
     */
    private static boolean verifyPair(String s1, String s2, boolean increment) {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + s2);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(s1);
            connection.send(message);
        } catch (Exception exception) {
            return false;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception exception) {
            }
        }
        if (increment) {
            // The low byte rolls to 0 after 255 and carries into counterHigh: at 255, one more
            // send gives low 0 and high plus one.
            if (++counterLow > 255) {
                counterLow = 0;
                ++counterHigh;
            }
            saveCounter(true);
        }
        return true;
    }

    /**
     * Stores the count as two bytes, high first, as the only record of "smscount", by deleting the
     * store and creating it again. Opening with false throws when the store is missing, and the
     * catch then ends the method without writing.
     */
    private static void saveCounter(boolean flag) {
        try {
            Object obj = null;
            byte[] data = new byte[2];
            data[0] = (byte) counterHigh;
            data[1] = (byte) counterLow;
            RecordStore store = RecordStore.openRecordStore("smscount", false);
            store.getNumRecords();
            store.closeRecordStore();
            RecordStore.deleteRecordStore("smscount");
            store = RecordStore.openRecordStore("smscount", true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Splits on ';' into rows and on '|' into cells, cuts one double quote from each end of a
     * cell, and returns null on any exception. The row count is one less than the number of ';'
     * segments, so "a|b;c|"d";" gives two rows, {a, b} and {c, d}.
     */
    public static Object[] parseTable(String data, char sep1, char sep2) {
        try {
            System.out.println("find(input, split1, 0, input.length(), (byte)0) = " + findSplits(data, ';', 0, data.length(), (byte) 0));
            Object[] rows = new Object[findSplits(data, ';', 0, data.length(), (byte) 0) - 1];
            int i = 0;
            while (i < rows.length) {
                System.out.println("find(input, split2, stack[0][i] + 1, stack[0][i+1], (byte)1) = " + findSplits(data, '|', splitStarts[0][i] + 1, splitStarts[0][i + 1], (byte) 1));
                // Cell bounds for each row go into table 1, scanning only that row's slice of
                // table 0.
                String[] cells = new String[findSplits(data, '|', splitStarts[0][i] + 1, splitStarts[0][i + 1], (byte) 1)];
                int j = 0;
                while (j < cells.length) {
                    int start = splitStarts[1][j] + 1;
                    // A leading or trailing double quote (34) is cut from a cell.
                    if (data.charAt(start) == 34) {
                        ++start;
                    }
                    int end = splitStarts[1][j + 1];
                    if (data.charAt(end - 1) == 34) {
                        --end;
                    }
                    cells[j] = data.substring(start, end);
                    System.out.println("string[" + j + "] = " + cells[j]);
                    ++j;
                }
                rows[i] = cells;
                ++i;
            }
            return rows;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Appends index to the target list, growing it to length*3/2+1 when full, so capacities go 0,
     * 1, 2, 4, 7.
     */
    private static void pushSplit(int index, byte target) {
        int length = splitStarts[target].length;
        if (splitCount[target] + 1 > length) {
            int[] old = splitStarts[target];
            int ncap;
            if ((ncap = length * 3 / 2 + 1) < splitCount[target] + 1) {
                ncap = splitCount[target] + 1;
            }
            splitStarts[target] = new int[ncap];
            System.arraycopy(old, 0, splitStarts[target], 0, old.length);
        }
        splitStarts[target][splitCount[target]++] = index;
    }

    /**
     * Rebuilds the target list from splitCapacity[target] slots and returns the segment count, one
     * more than the delimiters between start and end: "a;b" gives 2.
     */
    private static int findSplits(String data, char delimiter, int start, int end, byte target) {
        int i = start;
        boolean isSpace = true;
        splitCount[target] = 0;
        splitStarts[target] = null;
        splitStarts[target] = new int[splitCapacity[target]];
        // The position before start acts as the boundary before the first segment, so each segment
        // runs from one boundary plus one up to the next.
        pushSplit(i - 1, target);
        while (i < end) {
            char c = data.charAt(i);
            // Only with a space delimiter does a double quote not preceded by a backslash (92)
            // toggle quoted mode, and spaces inside quotes then do not split.
            if (delimiter == ' ' && c == 34 && data.charAt(i - 1) != 92) {
                isSpace = !isSpace;
            }
            if (isSpace && c == delimiter) {
                pushSplit(i, target);
            }
            ++i;
        }
        pushSplit(end, target);
        return splitCount[target] - 1;
    }
}
