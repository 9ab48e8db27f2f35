/*
 * Checks the window that Frames.open shows: all eight records in id order, the filter bar, the
 * preview, the search controls, the menu sizes and the unread count, all read on the event thread.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JMenuBar;

import org.junit.Test;

public class StartTest {
    @Test
    public void startOpensTheWindowOnTheProjectFile() throws Exception {
        SPVFrame frame = Frames.open();
        Frames.edt(() -> {
            assertTrue(frame.isShowing());
            assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), Frames.shownIds());
            // One table row for each of the eight records.
            assertEquals(8, SPVFrame.table.getRowCount());
            assertTrue(frame.filterBar.isShowing() && PreviewPane.getInstance().isShowing());
            assertTrue(frame.searchField.isShowing() && frame.scopeBox.isShowing());
            JMenuBar menu = frame.getJMenuBar();
            // The first menu holds four items and the second holds three.
            assertEquals(4, menu.getMenu(0).getItemCount());
            assertEquals(3, menu.getMenu(1).getItemCount());
            // The unread counter starts at four.
            assertEquals(4, SPVFrame.unreadCounter.getCount());
            // the licence check ran and refused: there is no key
            assertFalse(SpvSupport.isEnabled());
        });
    }
}
