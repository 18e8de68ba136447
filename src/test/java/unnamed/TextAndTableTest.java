/*
 * Checks that TextPager wraps text, breaks lines and clamps scrolling, and that
 * DataCodec.parseTable splits rows and cells; the private pager state is read through the
 * inherited field helper.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TextAndTableTest extends Emulator {
    private static int lines(TextPager pager) throws Exception {
        return ((Integer) field(pager, "lineCount")).intValue();
    }

    private static int firstLine(TextPager pager) throws Exception {
        return ((Integer) field(pager, "firstLine")).intValue();
    }

    @Test(timeout = 10000)
    public void textPagerWrapsBreaksAndClampsScrolling() throws Exception {
        TextPager pager = new TextPager();
        // 18 px a character: the 14th overflows 238 px and begins the next line.
        pager.setTextWithScrollbar("一二三四五六七八九十一二三四五六七八九十一二三四", 0, 0, 238, 19, 1, 0, 20, false);
        assertEquals(2, lines(pager));
        assertEquals(13, ((int[]) field(pager, "lineOffsets"))[1]);
        // Each 18 px character fills the 18 px width, so the second character wraps onto its own
        // line.
        pager.setTextWithScrollbar("一二", 0, 0, 18, 19, 1, 0, 20, false);
        assertEquals(2, lines(pager));
        // A carriage return followed by a newline, a literal backslash-n and a plain newline each
        // break a line, and the trailing newline adds no empty line.
        pager.setTextWithScrollbar("一\r\n二\\n三\n", 0, 0, 238, 19, 1, 0, 20, false);
        assertEquals(3, lines(pager));
        pager.handleKey(Canvas.DOWN);
        pager.handleKey(Canvas.DOWN);
        pager.handleKey(Canvas.DOWN);
        assertEquals(2, firstLine(pager));
        pager.handleKey(Canvas.UP);
        pager.handleKey(Canvas.UP);
        pager.handleKey(Canvas.UP);
        assertEquals(0, firstLine(pager));
        pager.setTextWithScrollbar(null, 0, 0, 238, 19, 1, 0, 20, true);
        assertEquals(0, lines(pager));
    }

    @Test
    public void parseTableSplitsRowsAndCells() {
        // The quotes around b are stripped, and tail is dropped because no closing ';' ends its
        // row.
        Object[] rows = DataCodec.parseTable("a|\"b\";c;tail", ';', '|');
        assertEquals(2, rows.length);
        assertArrayEquals(new String[] {"a", "b"}, (String[]) rows[0]);
        assertArrayEquals(new String[] {"c"}, (String[]) rows[1]);
        assertNull(DataCodec.parseTable(null, ';', '|'));
        // With a bound of 1, the only possible result is 0.
        assertEquals(0, DataCodec.randomBelow(1));
    }
}
