/*
 * Builds small sites with Harness.site and checks how the applet copes with them. The cases are a
 * table wider than the form, whose extra fields come into view through vsbar, the created field's
 * visibility, a table line with too few fields, and the messages for a missing config, label or
 * table file or a bad colour. Each test opens its own site, and one that opens several closes each
 * before the next.
 */
import static org.junit.Assert.*;

import java.awt.event.AdjustmentEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** Job 13 on a table of 25 fields, the created field's row, a table line short of fields, and job 16's error messages. */
public class SiteTest extends Harness.OnPage {

    /**
     * Labels for the key, filler dashes up to field 16, then Notes.
     */
    static final String LABELS = "Created|Key|-|-|-|-|-|-|-|-|-|-|-|-|-|-|-|Notes\n";

    /**
     * AWT's setValue fires no listener, so the adjustment event is dispatched by hand after it.
     */
    void scroll(int value) throws Exception {
        Harness.onEdt(() -> {
            a.vsbar.setValue(value);
            a.vsbar.dispatchEvent(new AdjustmentEvent(a.vsbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value));
        });
    }

    @Test
    public void scrollbarMovesTheLowerRowsThroughTheExtraFields() throws Exception {
        // Each of three lines has 25 fields named by row and field, then the two flags 0|0.
        StringBuilder table = new StringBuilder(), labels = new StringBuilder("H0");
        for (int r = 1; r <= 3; r++) {
            for (int f = 0; f < 25; f++)
                table.append("r" + r + "f" + f + "|");
            table.append("0|0\n");
        }
        // Notes sits between H16 and H17 in the label line, yet headings[17] is H17, so the Notes
        // label is not counted as a heading.
        for (int f = 1; f < 25; f++)
            labels.append(f == 17 ? "|Notes|H" : "|H").append(f);
        open(Harness.site("table=t.txt;label=l.txt;fieldnr=25", "t.txt", table.toString(), "l.txt", labels + "\n"));
        assertTrue(a.vsbar.isVisible());
        assertEquals("H17", a.headings[17]);
        // Before scrolling, t[8] and t[9] show fields 8 and 9; after scroll(3), t[9] shows field
        // 12 and t[16] field 19, while t[8] stays on field 8.
        assertEquals("r1f8 r1f9 r1f16", a.t[8].getText() + " " + a.t[9].getText() + " " + a.t[16].getText());
        scroll(3);
        assertEquals("r1f8 r1f12 r1f19", a.t[8].getText() + " " + a.t[9].getText() + " " + a.t[16].getText());

        // A tick and typed text belong to the field shown rather than to the row: at 0 the row is
        // blank and unticked, and at 3 they return.
        Harness.tick(a.rb[8], true);
        Harness.type(a.t[9], "r2f12");
        scroll(0);
        assertFalse("the tick stays with field 12", a.rb[8].getState());
        assertEquals("", a.t[9].getText());
        scroll(3);
        assertTrue(a.rb[8].getState());
        assertEquals("r2f12", a.t[9].getText());
        Harness.click(a.BSearch);
        assertEquals(1, a.multiList1.getNumberOfRows());
        assertEquals("r2f1", a.multiList1.cells.elementAt(0, 1).toString());
    }

    @Test
    public void createdFieldShowsBesideItsLabelUnlessTurnedOff() throws Exception {
        // Two records whose first field is a date, which t[0] shows under default settings.
        String table = Harness.line("0", "0", "2024-01-05", "1", "x") + Harness.line("0", "0", "2024-02-01", "2", "y");
        open(Harness.site("table=t.txt;label=l.txt", "t.txt", table, "l.txt", LABELS));
        assertTrue(a.t[0].isVisible());
        Harness.click(a.BNext);
        assertEquals("2024-02-01", a.t[0].getText());
        Harness.close(a);
        // created=0 hides t[0] and drops Created from the headings, so Key becomes heading 0.
        open(Harness.site("table=t.txt;label=l.txt;created=0", "t.txt", table, "l.txt", LABELS));
        assertFalse(a.t[0].isVisible());
        assertEquals("Key", a.headings[0]);
        Harness.close(a);
        // substring(7) cuts Created but keeps its bar, so the first label is a single space and
        // t[0] is hidden.
        open(Harness.site("table=t.txt;label=l.txt", "t.txt", table, "l.txt", " " + LABELS.substring(7)));
        assertFalse("the key's field has the first row", a.t[0].isVisible());
        assertTrue(a.t[1].isVisible());
    }

    @Test
    public void aLineWithTooFewFieldsIsSkipped() throws Exception {
        // The middle line has only three fields, so the count is 2, the list holds keys 1 and 3,
        // and loading still finishes.
        String table = Harness.line("0", "0", "d", "1", "x") + "2024-02-01|2|a longer name\n" + Harness.line("0", "0", "d", "3", "z");
        open(Harness.site("table=t.txt;label=l.txt", "t.txt", table, "l.txt", LABELS));
        assertEquals("2", a.LNrRec.getText());
        assertEquals("1 3", column(1));
        assertTrue(a.multiList1.isVisible());
    }

    @Test
    public void missingConfigShowsItsMessage() throws Exception {
        // Deleting config.dat gives the config message, and the browse buttons stay hidden.
        Path site = Harness.site("table=t.txt;label=l.txt", "l.txt", LABELS);
        Files.delete(site.resolve("config.dat"));
        open(site);
        assertEquals("File Missing: config.dat", a.lmess.getText());
        assertFalse(a.BNext.isVisible());
    }

    @Test
    public void missingLabelOrTableFileShowsTheConfigMessage() throws Exception {
        // Each of the two sites lacks one file, and the message names the missing one.
        open(Harness.site("table=t.txt;label=l.txt", "t.txt", Harness.line("0", "0", "d", "1", "x")));
        assertEquals("File missing: l.txt", a.lmess.getText());
        Harness.close(a);
        open(Harness.site("table=t.txt;label=l.txt", "l.txt", LABELS));
        assertEquals("File missing: t.txt", a.lmess.getText());
        assertFalse(a.multiList1.isVisible());
    }

    @Test
    public void badColoursShowColorError() throws Exception {
        // A colour with a non-hex letter and one written with a hash sign both give Color Error;
        // with the first, no loader thread is started.
        open(Harness.site("color=12G456"));
        assertEquals("Color Error", a.templabel.getText());
        assertNull("nothing is loaded", a.mainThread);
        Harness.close(a);
        open(Harness.site("textcolor=#000000"));
        assertEquals("Color Error", a.templabel.getText());
    }
}
