/*
 * Opens the example page from a file URL rather than through the Harness server, so the applet
 * runs as a local preview. Until Continue is pressed only the notice shows. proceed presses it and
 * checks that the result list is then visible and enabled, which the list tests need before
 * clicking rows or headings. Row and heading clicks use pixel positions that Harness derives from
 * the list's row height and column widths.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 14, and jobs 2 and 3 on the result list: over HTTP the label check in WaitThread leaves the
 * list disabled, and the local preview's continue button is what enables it.
 */
public class PreviewTest extends Harness.OnPage {


    @Before
    public void open() throws Exception {
        // toUri().toURL() gives a file URL, which the first test expects to set isLocal.
        a = Harness.open(Harness.WEB.resolve("index.html").toUri().toURL());
    }

    void proceed() throws Exception {
        Harness.click(a.BCreated);
        assertTrue(a.multiList1.isVisible());
        assertTrue(a.multiList1.isEnabled());
    }

    @Test
    public void localPreviewShowsTheNoticeThenTheForm() throws Exception {
        assertTrue(a.isLocal);
        assertEquals("Local preview: the first 10 records.", a.lmess.getText());
        assertEquals("Put the page on a web server to see all records.", a.templabel.getText());
        assertTrue(a.BCreated.isVisible());
        assertEquals("Continue", a.BCreated.getLabel());
        assertFalse(a.multiList1.isVisible());
        assertFalse(a.t[1].isVisible());
        proceed();
        assertFalse(a.BCreated.isVisible());
        assertTrue(a.t[1].isVisible());
        assertEquals("1001", a.t[1].getText());
        assertEquals(5, a.multiList1.getNumberOfRows());
    }

    @Test
    public void listClicksAndArrowKeysShowTheRecord() throws Exception {
        proceed();
        Harness.clickRow(a.multiList1, 2);
        assertEquals(2, a.multiList1.getSelectedRow());
        assertEquals("1003", a.t[1].getText());
        // Down moves from row 2 to row 3 (key 1004), and Up twice moves back to row 1 (key 1002).
        Harness.key(a.multiList1, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals("1004", a.t[1].getText());
        Harness.key(a.multiList1, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        Harness.key(a.multiList1, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals("1002", a.t[1].getText());
        // Row 7 is past the five records, so setSelectedRow ignores it and the form keeps 1002.
        Harness.clickRow(a.multiList1, 7);
        assertEquals("a row below the last is ignored", "1002", a.t[1].getText());
    }

    @Test
    public void headingClickSortsAndTheSecondReverses() throws Exception {
        proceed();
        Harness.clickRow(a.multiList1, 2);
        Harness.clickHeading(a.multiList1, 4);
        // The order compares text, not numbers, so 120 sorts before 5 and 990 comes last.
        assertEquals("12 120 5 75 990", column(4));
        // Record 1003 has price 5, which lands again at row 2, so its selection stays there.
        assertEquals("the shown record keeps its row", 2, a.multiList1.getSelectedRow());
        assertEquals("1003", a.t[1].getText());
        Harness.clickRow(a.multiList1, 0);
        assertEquals("1005", a.t[1].getText());
        // A second click on the same heading reverses the order: 1005, with price 12, goes from
        // row 0 to row 4.
        Harness.clickHeading(a.multiList1, 4);
        assertEquals("990 75 5 120 12", column(4));
        assertEquals(4, a.multiList1.getSelectedRow());
        Harness.clickRow(a.multiList1, 1);
        assertEquals("1002", a.t[1].getText());
        // A different column starts a new ascending sort instead of keeping the reversal.
        Harness.clickHeading(a.multiList1, 2);
        assertEquals("a new column sorts ascending", "Black desk Blue table Green lamp Red chair Yellow sofa", column(2));
    }
}
