/*
 * Builds a site of 1500 records, where record i has key i and third field c(10000-i), so key order
 * and third-field order run opposite. The result list shows them in pages of 1000 rows, and BMNext
 * and BMPrev switch pages. Sorting is done on page 2, and pageOneIsInOrder then confirms that the
 * stored searchV entries of page 1 kept their order.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 4 and the second page of 1500 results (1000 a page): rows of page 1 are searchV entries 0 to
 * 999, rows of page 2 entries 1000 to 1499.
 */
public class PagesTest extends Harness.OnPage {


    @Before
    public void open() throws Exception {
        StringBuilder table = new StringBuilder();
        for (int i = 1; i <= 1500; i++)
            table.append(Harness.line("0", "0", "d", "" + i, "c" + (10000 - i)));
        open(Harness.site("table=t.txt;label=l.txt;fieldnr=3", "t.txt", table.toString(),
                "l.txt", "Created|Key|Code|-|-|-|-|-|-|-|-|-|-|-|-|-|-|Notes\n"));
    }

    /**
     * searchV holds the keys in record order, so entry i must still equal i+1 whatever was done to
     * the list.
     */
    void pageOneIsInOrder() {
        for (int i = 0; i < 1000; i++)
            assertEquals(i + 1, a.searchV.elementAt(i));
    }

    @Test
    public void nextAndPreviousPage() throws Exception {
        assertEquals(1000, a.multiList1.getNumberOfRows());
        assertFalse(a.BMPrev.isEnabled());
        Harness.click(a.BLast);
        assertEquals("1000", a.t[1].getText());
        // vbar's value is the top shown row, so the top plus shownRows minus 1 is the bottom row;
        // it must be 999, the last of 1000.
        assertEquals("the last row is scrolled into view", 999,
                a.multiList1.vbar.getValue() + a.multiList1.shownRows() - 1);
        Harness.click(a.BMNext);
        assertEquals(500, a.multiList1.getNumberOfRows());
        assertEquals("1001", a.t[1].getText());
        assertFalse(a.BMNext.isEnabled());
        assertTrue(a.BMPrev.isEnabled());
        // Page 2 starts at key 1001, whose code is 10000-1001, so c8999.
        assertEquals("c8999", a.multiList1.cells.elementAt(0, 2).toString());
        Harness.click(a.BMPrev);
        assertEquals(1000, a.multiList1.getNumberOfRows());
        assertEquals("1", a.t[1].getText());
    }

    /** Over HTTP the label check leaves the list disabled, so the heading press is handed to it directly. */
    @Test
    public void sortingPageTwoKeepsItsRowsAndLeavesPageOne() throws Exception {
        Harness.click(a.BMNext);
        // Column 0 holds d in every row, so a sort and then a reverse on it must keep the key
        // order 1001, 1002, 1003.
        Harness.clickHeading(a.multiList1, 0);
        Harness.clickHeading(a.multiList1, 0);
        assertEquals("reversing equal values moves no row", "1001 1002 1003", column(1).substring(0, 14));
        assertEquals(0, a.multiList1.getSelectedRow());
        // Sorting by Code puts c8500 (key 1500) first, and the selected key 1001, with the largest
        // code, moves to the last row, 499.
        Harness.clickHeading(a.multiList1, 2);
        assertEquals("c8500", a.multiList1.cells.elementAt(0, 2).toString());
        assertEquals("the shown record moved to the end", 499, a.multiList1.getSelectedRow());
        assertEquals("1001", a.t[1].getText());
        // BFirst goes to sorted row 0, key 1500, and row 1 is key 1499, so browsing follows the
        // sorted rows.
        Harness.click(a.BFirst);
        assertEquals("1500", a.t[1].getText());
        Harness.clickRow(a.multiList1, 1);
        assertEquals("1499", a.t[1].getText());
        pageOneIsInOrder();
        Harness.click(a.BMPrev);
        assertEquals("1", a.t[1].getText());
    }

    @Test
    public void reportSelectedOnPageTwoReportsTheShownRecord() throws Exception {
        Harness.click(a.BMNext);
        Harness.click(a.BNext);
        assertEquals("1002", a.t[1].getText());
        String report = Harness.printed(() -> Harness.click(a.BRecS));
        assertTrue(report, report.contains("<TD>1002</TD>"));
        assertFalse(report, report.contains("<TD>2</TD>"));
    }
}
