/*
 * Drives the filter toolbar of a freshly opened main window on the event thread and checks which
 * sample records the table then shows. Each test opens its own copy of the sample project through
 * Frames.open and picks entries in the level, resource, status, type and date boxes. It then
 * compares Frames.shownIds or the toolbar's stored filter values. Index 0 of a box drops that
 * box's condition, which the tests use to bring back all eight records.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

public class FilterToolBarTest {
    @Test
    public void levelAndResourceChoicesShowTheMatchingRecords() throws Exception {
        FilterToolBar bar = Frames.open().filterBar;
        Frames.edt(() -> {
            JComboBox levels = bar.getLevelBox();
            JComboBox resources = bar.getResourceBox();
            // The levels sit at indices 2 to 4, behind two leading entries, five items in all.
            assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(levels.getItemAt(2), levels.getItemAt(3),
                    levels.getItemAt(4)));
            assertEquals(5, levels.getItemCount());
            // names sorted, then the custom values behind the (hidden) prefix
            assertEquals(Arrays.asList("Alice", "Bob", " Q1", " Q2"), Arrays.asList(resources.getItemAt(1),
                    resources.getItemAt(2), resources.getItemAt(3), resources.getItemAt(4)));
            // Each of the three choices below adds one entry to the frame's change list, so the
            // size before them is kept for comparison.
            int changes = SPVFrame.filterChanges.size();

            // Level 2 alone leaves records 2, 4 and 7, and the resource choices then narrow within
            // that set.
            levels.setSelectedItem("2");
            assertEquals(Arrays.asList(2, 4, 7), Frames.shownIds());
            resources.setSelectedItem("Bob");
            assertEquals(Arrays.asList(4), Frames.shownIds());
            // A custom value replaces the resource name rather than adding to it, which leaves
            // record 2 of the level-2 set.
            resources.setSelectedItem(" Q1");
            assertEquals(Arrays.asList(2), Frames.shownIds());
            assertEquals(changes + 3, SPVFrame.filterChanges.size());

            // Index 0 in both boxes drops both conditions, and the table shows all eight records
            // again.
            levels.setSelectedIndex(0);
            resources.setSelectedIndex(0);
            assertEquals(8, Frames.shownIds().size());
        });
    }

    @Test
    public void statusTypeAndDateChoicesReadAsAll() throws Exception {
        FilterToolBar bar = Frames.open().filterBar;
        Frames.edt(() -> {
            // With level 1 chosen, the date, status and type choices that follow still leave
            // records 1, 6 and 8.
            bar.getLevelBox().setSelectedItem("1");
            // every label is a blank hidden literal: any entry equals "all"
            bar.getDateBox().setSelectedIndex(4);
            bar.getStatusBox().setSelectedIndex(3);
            bar.getTypeBox().setSelectedIndex(2);
            // The first three stored values equal the formatted text of the toolbar's current
            // condition list.
            String any = SPVFrame.getProject().formatFilter(bar.filterList);
            assertEquals(Arrays.asList(any, any, any), bar.getFilterValues().subList(0, 3));
            assertEquals(Arrays.asList(1, 6, 8), Frames.shownIds());
        });
    }

    @Test
    public void setFilterFallsBackToTheDefaultsOnTheHiddenMarker() throws Exception {
        FilterToolBar bar = Frames.open().filterBar;
        Frames.edt(() -> {
            bar.getLevelBox().setSelectedItem("3");
            bar.getResourceBox().setSelectedItem("Alice");
            // A copy of the five stored values, taken before the toolbar resets them.
            ArrayList<String> saved = new ArrayList<String>(bar.getFilterValues());
            // the marker is blank, so every text holds it: the saved state resets the toolbar
            bar.setFilter(new FilterState("saved", saved));
            // Restoring the saved state puts both boxes back at index 0 and empties the current
            // filter's name.
            assertEquals(0, bar.getLevelBox().getSelectedIndex());
            assertEquals(0, bar.getResourceBox().getSelectedIndex());
            assertEquals("", bar.getCurrentFilter().getName());
            String any = SPVFrame.getProject().formatFilter(bar.filterList);
            assertEquals(Arrays.asList(any, any, any, any, any), bar.getFilterValues());

            bar.getLevelBox().setSelectedItem("2");
            // resetFilterValues rewrites all five values, even after a level choice.
            bar.resetFilterValues();
            assertEquals(Arrays.asList(any, any, any, any, any), bar.getFilterValues());
            bar.getLevelBox().setSelectedItem("2");
            // clearSelections moves the level box back to its first entry.
            bar.clearSelections();
            assertEquals(0, bar.getLevelBox().getSelectedIndex());
        });
    }

    @Test
    public void aBlockedToolBarIgnoresChoices() throws Exception {
        FilterToolBar bar = Frames.open().filterBar;
        Frames.edt(() -> {
            // With these view settings loaded, the level choice below leaves all eight records
            // shown.
            new SpvSupport().loadState(new com.brabeza.ViewSettings(new ArrayList<Integer>(), true));
            try {
                bar.getLevelBox().setSelectedItem("2");
                assertEquals(8, Frames.shownIds().size());
            } finally {
                // This runs in finally, so the null settings are loaded even when the assertion
                // fails.
                new SpvSupport().loadState(null);
            }
        });
    }
}
