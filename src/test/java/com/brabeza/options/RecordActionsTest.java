/*
 * Checks what clicks and row actions on the record table do in a freshly opened main window. The
 * actions covered are marking a record read, filling the preview pane, counting unread records,
 * filtering the table by a clicked value and sending an address to the desktop opener. Clicks are
 * synthetic MOUSE_CLICKED events dispatched on the event thread.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import com.brabeza.Record;

public class RecordActionsTest {
    /**
     * The point sits two pixels in from the cell's corner, so it lands inside the cell. The count
     * sets the click count, 2 for a double click.
     */
    private static void click(RecordTable table, int row, int column, int count) {
        Rectangle cell = table.getCellRect(row, column, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, count, false, MouseEvent.BUTTON1));
    }

    @Test
    public void clickOnAnUnreadRecordMarksItReadAndPreviewsIt() throws Exception {
        Frames.open();
        Frames.edt(() -> {
            RecordTable table = SPVFrame.table;
            Record second = table.getRecord(1);
            click(table, 1, 2, 1);
            // only model column 1 is handled
            assertTrue(second.isUnread());
            // The sample opens with four unread records, and the click on another column leaves
            // that count.
            assertEquals(4, SPVFrame.unreadCounter.getCount());
            click(table, 1, 1, 1);
            // A click on column 1 marks the record read, and the counter drops from 4 to 3.
            assertFalse(second.isUnread());
            assertEquals(3, SPVFrame.unreadCounter.getCount());
            assertTrue(PreviewPane.getInstance().getText().contains("Subject: Specification draft\n"));
            // A second click on a record already read leaves the counter at 3.
            click(table, 1, 1, 1);
            assertEquals(3, SPVFrame.unreadCounter.getCount());
        });
    }

    @Test
    public void actionsFollowTheFieldKind() throws Exception {
        SPVFrame frame = Frames.open();
        // The opener's input is read back from the file named by OPENER_LOG, which is removed
        // first so only this test's lines are counted.
        Path log = Paths.get(System.getenv("OPENER_LOG"));
        Files.deleteIfExists(log);
        Frames.edt(() -> {
            RecordTable table = SPVFrame.table;
            // a double click on a start date shows the records of that day: 16 March, record 3 only
            click(table, 2, 3, 2);
            assertEquals(Arrays.asList(3), Frames.shownIds());
            // The name action on row 0 fills the preview with that record.
            TableRowHandler.handleRowAction(table, 0, Record.NAME, frame, "1");
            assertTrue(PreviewPane.getInstance().getText().contains("Name: Review the specification\n"));

            // Level index 0 clears the filter left by the double click. The subject action on row
            // 4 then leaves only record 5.
            frame.filterBar.getLevelBox().setSelectedIndex(0);
            TableRowHandler.handleRowAction(table, 4, Record.SUBJECT, frame, "1");
            assertEquals(Arrays.asList(5), Frames.shownIds());
            // the address and the domain are joined by a hidden literal
            TableRowHandler.handleRowAction(table, 0, Record.EMAIL, frame, "1");
        });
        // on Linux the name goes to the opener twice: its launcher tells nothing back
        assertEquals(Arrays.asList("aliceexample.org", "aliceexample.org"), Frames.awaitLines(log, 2));
    }
}
