/*
 * Checks the outputs tied to one record: the HTML reports passed to the page's script, the record
 * image with its View button, the notes panel with its Notes button, and the attachment dialog.
 * The code base is read before each test, so expected showDocument lines can name files relative
 * to it. Most tests then step to record 1002 and expect the matching control to be emptied or
 * disabled.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8 to 11 on the README's example, whose record 1001 has an image, notes and an attachment. */
public class RecordFilesTest extends Harness.OnExample {

    String web;

    @Before
    public void codeBase() {
        web = a.getCodeBase().toString();
    }

    @Test
    public void reportsHandThePageOrTheSelectedRecordToTheScript() throws Exception {
        // BRec prints two lines: a createHTML call with the document base, then a writeHTML call
        // carrying the whole report.
        String[] page = Harness.printed(() -> Harness.click(a.BRec)).split("\n");
        assertEquals(2, page.length);
        assertTrue(page[0], page[0].startsWith("createHTML( \"" + a.getDocumentBase() + "\" , \"<HTML>"));
        assertTrue(page[1], page[1].startsWith("writeHTML( \"<HTML><HEAD><TITLE>Selected Record</TITLE>"));
        for (String name : new String[] {"Red chair", "Blue table", "Green lamp", "Yellow sofa", "Black desk"})
            assertTrue(name, page[1].contains("<TD>" + name + "</TD>"));
        // In the Java source, three backslashes and a quote match a printed backslash followed by
        // a quote inside writeHTML's argument.
        assertTrue(page[1].contains("<IMG SRC=\\\"demo1001.jpg\\\">"));
        // The two notes lines appear joined by BR tags in the report.
        assertTrue(page[1].contains("<TD><B>Notes:</B></TD><TD>Solid beech, seat height 45 cm.<BR>Delivered assembled.<BR></TD>"));

        Harness.click(a.BNext);
        String selected = Harness.printed(() -> Harness.click(a.BRecS)).split("\n")[1];
        assertTrue(selected, selected.contains("<TD>Blue table</TD>"));
        assertFalse(selected, selected.contains("Red chair"));
    }

    @Test
    public void recordImageShowsAndViewOpensIt() throws Exception {
        assertNotNull(a.ImageC);
        // A width of 160 rather than -1 shows the image had fully loaded.
        assertEquals(160, a.ImageC.getWidth(null));
        assertEquals("showDocument " + web + "demo1001.jpg _blank\n", Harness.printed(() -> Harness.click(a.BView)));
        Harness.click(a.BNext);
        assertNull("1002 has no image", a.ImageC);
        assertFalse(a.BView.isEnabled());
    }

    @Test
    public void notesFillThePanelAndNotesOpensThem() throws Exception {
        assertEquals("Solid beech, seat height 45 cm.\nDelivered assembled.\n", a.t18.getText());
        assertEquals("showDocument " + web + "notesdemo1001.txt _blank\n", Harness.printed(() -> Harness.click(a.BComments)));
        Harness.click(a.BNext);
        assertEquals("", a.t18.getText());
        assertFalse(a.BComments.isEnabled());
    }

    @Test
    public void attachmentsAreListedAndOpened() throws Exception {
        assertTrue(a.BAttach.isEnabled());
        Harness.click(a.BAttach);
        assertTrue(a.sda.isVisible());
        assertEquals("Attachments", a.sda.getTitle());
        assertArrayEquals(new String[] {"manual.txt"}, a.sda.latt.getItems());
        // View opens the attachment in _self, while the image and notes buttons use _blank.
        assertEquals("showDocument " + web + "attdemo1001_manual.txt _self\n", Harness.printed(() -> Harness.click(a.sda.bView)));
        Harness.click(a.sda.bCancel);
        // Cancel disposes the dialog, so it is no longer displayable rather than merely hidden.
        assertFalse(a.sda.isDisplayable());
        Harness.click(a.BNext);
        assertFalse("1002 has no attachment list", a.BAttach.isEnabled());
    }
}
