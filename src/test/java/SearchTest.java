/*
 * Checks text and range searches on the example. A tick in rb[i] makes t[i+1] a search field, and
 * BSearch stays disabled until each ticked field has text. With several fields ticked, a record
 * must match all of them. Range bounds compare by length first and then by text, so a shorter
 * number is the smaller.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** Jobs 5 and 6 on the README's example. */
public class SearchTest extends Harness.OnExample {

    @Test
    public void textSearchNeedsEveryTickedFieldAndAllMustMatch() throws Exception {
        Harness.tick(a.rb[1], true);
        assertFalse(a.BSearch.isEnabled());
        assertEquals("Fill in each ticked field.", a.lmess.getText());
        Harness.type(a.t[2], "l");
        assertTrue(a.BSearch.isEnabled());
        // Enter should start the busy ring, so the loop waits up to five seconds for the status
        // text, and then aidx must change within 300 ms.
        Harness.key(a.t[2], KeyEvent.VK_ENTER, '\n');
        long end = System.currentTimeMillis() + 5000;
        while (!a.label_bar.getText().equals("Searching...") && System.currentTimeMillis() < end)
            Thread.sleep(20);
        int ring = a.aidx;
        Thread.sleep(300);
        assertNotEquals("Enter moves the focus to Search, and the ring turns", ring, a.aidx);
        // The search itself stops the ring, so aidx stays still afterwards.
        Harness.click(a.BSearch);
        ring = a.aidx;
        Thread.sleep(300);
        assertEquals("the search stopped it", ring, a.aidx);
        assertEquals("1002 1003 1004 1005", column(1));
        assertEquals("4 records found", a.templabel.getText());

        Harness.tick(a.rb[2], true);
        assertFalse("a ticked field is empty", a.BSearch.isEnabled());
        // FTP matches record 1004's lowercase ftp link, so text matching ignores case.
        Harness.type(a.t[3], "FTP");
        Harness.click(a.BSearch);
        assertEquals("1004", column(1));
        assertEquals("1 record found", a.templabel.getText());

        Harness.type(a.t[3], "gopher");
        Harness.click(a.BSearch);
        assertEquals(0, a.multiList1.getNumberOfRows());
        assertEquals("No record found", a.templabel.getText());
    }

    @Test
    public void rangeSearchComparesByLengthThenText() throws Exception {
        Harness.tick(a.rb[3], true);
        assertTrue("the first record's price is a number", a.tfRange[3].isVisible());
        // Between 10 and 100, prices 12 and 75 fit: 5 is shorter than 10, and 120 and 990 compare
        // after 100.
        Harness.type(a.t[4], "10");
        assertFalse(a.BSearch.isEnabled());
        Harness.type(a.tfRange[3], "100");
        Harness.click(a.BSearch);
        assertEquals("1002 1005", column(1));

        // Between 5 and 120, prices 5, 12, 75 and 120 fit, while 990 is the same length as 120 and
        // compares after it.
        Harness.type(a.t[4], "5");
        Harness.type(a.tfRange[3], "120");
        Harness.click(a.BSearch);
        assertEquals("1001 1002 1003 1005", column(1));

        // A lower bound longer than the upper leaves no price between them.
        Harness.type(a.t[4], "100");
        Harness.type(a.tfRange[3], "20");
        Harness.click(a.BSearch);
        assertEquals("a longer lower bound matches nothing", "No record found", a.templabel.getText());

        Harness.tick(a.rb[3], false);
        assertFalse(a.tfRange[3].isVisible());
        Harness.tick(a.rb[1], true);
        assertFalse("a text field has no range", a.tfRange[1].isVisible());
    }
}
