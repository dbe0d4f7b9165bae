/*
 * Each test gets a freshly opened example site from the OnExample base. It checks what the applet
 * shows right after loading, then how the browse buttons, reload, link fields and logo respond.
 * Actions go through Harness, which dispatches events on the event dispatch thread and waits for
 * them, so each assertion sees the finished result. Pages the applet would open are caught as
 * printed showDocument lines via Harness.printed, and those strings are what the tests compare.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Jobs 1, 2, 7, 12 and 15 on the README's example. */
public class BrowseTest extends Harness.OnExample {

    @Test
    public void loadsTheDatabase() {
        // The record count label reads 5, and the first record is both in the text fields and
        // selected as row 0 of the list.
        assertEquals("5", a.LNrRec.getText());
        // Headings hold the shown labels plus a trailing empty entry, and the list gets the same
        // contents.
        assertArrayEquals(new String[] {"Created", "Key", "Name", "Contact", "Price", ""}, a.headings);
        assertArrayEquals(a.headings, a.multiList1.headings);
        assertEquals("Notes", a.l18.getText());
        assertEquals("2024-01-05 1001 Red chair sales@example.com 120",
                a.t[0].getText() + " " + a.t[1].getText() + " " + a.t[2].getText() + " " + a.t[3].getText() + " " + a.t[4].getText());
        assertEquals(5, a.multiList1.getNumberOfRows());
        // elementAt takes the row, then the column: row 4 is the fifth record and column 2 is the
        // Name heading.
        assertEquals("Black desk", a.multiList1.cells.elementAt(4, 2).toString());
        assertEquals(0, a.multiList1.getSelectedRow());
        assertTrue(a.multiList1.isVisible());
        assertEquals("no registration page beside it", 1, a.Register);
        // Harness.open waited for this field to clear, so null here shows the wait ended on the
        // loader finishing, not on its 30-second limit.
        assertNull("the loader cleared its thread as it ended", a.waitThread.waitThread);
    }

    @Test
    public void browsesWithTheButtons() throws Exception {
        // Each click moves the form and the list selection together; at the two ends BLast
        // disables BNext and BFirst disables BPrev.
        Harness.click(a.BNext);
        assertEquals("1002", a.t[1].getText());
        assertEquals(1, a.multiList1.getSelectedRow());
        Harness.click(a.BLast);
        assertEquals("1005", a.t[1].getText());
        assertFalse(a.BNext.isEnabled());
        Harness.click(a.BPrev);
        assertEquals("1004", a.t[1].getText());
        Harness.click(a.BFirst);
        assertEquals("1001", a.t[1].getText());
        assertFalse(a.BPrev.isEnabled());
    }

    @Test
    public void reloadBringsBackAllRecords() throws Exception {
        // Ticking rb[1] makes t[2] a search field, so typing lamp leaves one row; reload must undo
        // that and select the first record again.
        Harness.tick(a.rb[1], true);
        Harness.type(a.t[2], "lamp");
        Harness.click(a.BSearch);
        assertEquals(1, a.multiList1.getNumberOfRows());
        Harness.click(a.BReload);
        assertEquals(5, a.multiList1.getNumberOfRows());
        assertEquals("1001", a.t[1].getText());
        assertEquals(0, a.multiList1.getSelectedRow());
    }

    @Test
    public void linkFieldsAreColouredAndOpen() throws Exception {
        // The text colour of t[3] follows the kind of link, and Go opens a mailto target in _self
        // and web or ftp targets in _blank; the last record holds no link, so its text is black
        // and Go is hidden.
        assertEquals(Color.blue, a.t[3].getForeground());
        assertTrue(a.bGo[1].isVisible());
        assertEquals("showDocument mailto:sales@example.com _self\n", Harness.printed(() -> Harness.click(a.bGo[1])));
        Harness.click(a.BNext);
        assertEquals(Color.red, a.t[3].getForeground());
        assertEquals("showDocument http://www.example.com _blank\n", Harness.printed(() -> Harness.click(a.bGo[1])));
        Harness.click(a.BNext);
        assertEquals("showDocument http://example.com/lamp _blank\n", Harness.printed(() -> Harness.click(a.bGo[1])));
        Harness.click(a.BNext);
        assertEquals(Color.blue, a.t[3].getForeground());
        assertEquals("showDocument ftp://example.com/sofa _blank\n", Harness.printed(() -> Harness.click(a.bGo[1])));
        Harness.click(a.BNext);
        assertEquals(Color.black, a.t[3].getForeground());
        assertFalse(a.bGo[1].isVisible());
    }

    @Test
    public void logoOpensTheProviderPageOfThisDatabase() throws Exception {
        // A mouse release at 10,10 on the applet itself counts as a logo click, and it is
        // dispatched on the event thread so its printed line is caught.
        String out = Harness.printed(() -> Harness.onEdt(() -> a.dispatchEvent(
                new MouseEvent(a, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1))));
        assertTrue(out, out.startsWith("showDocument http://"));
        // Only the URL's start, a middle piece and its end are checked, leaving the rest of it
        // open.
        assertTrue(out, out.endsWith("!" + "demo!u.html _blank\n"));
        assertTrue(out, out.contains("!web!!demo"));
    }
}
