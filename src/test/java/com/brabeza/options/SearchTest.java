/*
 * Drives the search button on the main window. Each search types text into searchField and clicks
 * the SearchAction button, then Frames.shownIds reports the record ids left shown. A search with
 * no hit, or with empty text, leaves the previous result in place. The captured log tells those
 * two cases apart.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JButton;

import org.junit.Test;

public class SearchTest {
    @Test
    public void searchShowsTheRecordsThatHoldTheWord() throws Exception {
        SPVFrame frame = Frames.open();
        // The log is captured before any click, so the record written by a missed search can be
        // read.
        List<LogRecord> log = Frames.captureLog();
        JButton search = (JButton) Frames.button(frame.getContentPane(), SearchAction.class);
        Frames.edt(() -> {
            // A quoted phrase with a comma finds ids 2 and 3.
            frame.searchField.setText("\"Specification,\"");
            search.doClick();
            assertEquals(Arrays.asList(2, 3), Frames.shownIds());

            // Cleared so that log.get(0) can only come from the next click.
            log.clear();
            frame.searchField.setText("nowhere");
            search.doClick();
            assertEquals(Arrays.asList(2, 3), Frames.shownIds());
            // A word with no hit keeps ids 2 and 3 shown and logs at SEVERE.
            assertEquals(Level.SEVERE, log.get(0).getLevel());

            log.clear();
            frame.searchField.setText("");
            search.doClick();
            assertEquals(Arrays.asList(2, 3), Frames.shownIds());
            // Empty text also keeps the last result but logs nothing.
            assertTrue(log.isEmpty());
        });
    }

    @Test
    public void theScopeChoosesTheFieldsSearched() throws Exception {
        SPVFrame frame = Frames.open();
        JButton search = (JButton) Frames.button(frame.getContentPane(), SearchAction.class);
        Frames.edt(() -> {
            frame.searchField.setText("PROTOTYPE");
            // all fields, the name, the subject; the sender holds no hit and leaves the last result
            List<List<Integer>> expected = Arrays.asList(Arrays.asList(4, 5), Arrays.asList(4, 5),
                    Arrays.asList(4), Arrays.asList(4));
            // Scope indexes 0 to 3 follow the order in the comment above, so scope 3 leaves the
            // [4] found by scope 2.
            for (int scope = 0; scope < 4; scope++) {
                frame.scopeBox.setSelectedIndex(scope);
                search.doClick();
                assertEquals(expected.get(scope), Frames.shownIds());
            }
            // The scope box still holds index 3 from the loop, so "bob" is searched in that scope
            // and shows ids 3, 4, 6 and 8.
            frame.searchField.setText("bob");
            search.doClick();
            assertEquals(Arrays.asList(3, 4, 6, 8), Frames.shownIds());
            // Called directly with scope 3 and the Inbox folder, the searcher returns no records.
            assertEquals(0, SPVFrame.getSearcher().find("bob", 3, FolderRef.fromPath("Inbox"),
                    SPVFrame.getProxy()).size());
        });
    }
}
