/*
 * Tests the record table, the save-as flow and a failed save against the project that Frames.open
 * loads. Each test runs its Swing work on the event thread through Frames.edt and reads static
 * state kept on SPVFrame. A save is queued with invokeLater so that the test thread can find the
 * file chooser dialog and approve it. An empty Frames.edt call then waits until the queued save
 * has run.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.Project;
import com.brabeza.Record;
import com.brabeza.SaveException;

public class RecordsAndSaveTest {
    /**
     * Collects record ids in list order, so a selection or a reload can be compared as a plain
     * list of numbers.
     */
    private static List<Integer> ids(List<Record> records) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Record r : records) {
            ids.add(r.getId());
        }
        return ids;
    }

    @Test
    public void tableShowsTheRecordsAndTickingSelects() throws Exception {
        Frames.open();
        Frames.edt(() -> {
            JTable table = SPVFrame.table;
            // Row 1 holds record id 2; its tick column starts unticked and its id column shows the
            // id as text.
            assertEquals(Boolean.FALSE, table.getValueAt(1, 0));
            assertEquals(2 + "", table.getValueAt(1, 1));
            assertTrue(table.getValueAt(1, 2).toString().endsWith("Write the specification"));
            // dates pass through the date format table, whose patterns are hidden literals
            assertEquals("", table.getValueAt(1, 3));
            // Only the tick column can be edited; the id column cannot.
            assertTrue(table.isCellEditable(1, 0) && !table.isCellEditable(1, 1));
            table.setValueAt(true, 1, 0);
            table.setValueAt(true, 3, 0);
            // Ticking rows 1 and 3 selects ids 2 and 4, in row order.
            assertEquals(Arrays.asList(2, 4), ids(Project.getSelection(SPVFrame.getProject())));
            assertEquals(2, ProjectViewer.getInstance().getModel().getSize());
        });
    }

    @Test
    public void saveAsAddsTheExtensionAndTheFileOpensAgain() throws Exception {
        Frames.open();
        File dir = Frames.tempDir();
        Frames.edt(() -> {
            // Rows 0 and 4 are ticked here and come back as selected ids 1 and 5 after the reload.
            SPVFrame.table.setValueAt(true, 0, 0);
            SPVFrame.table.setValueAt(true, 4, 0);
        });
        // saveFile is queued rather than run through Frames.edt, so the test thread stays free to
        // find the chooser it opens.
        SwingUtilities.invokeLater(SpvSupport::saveFile);
        JFileChooser chooser = Frames.find(Frames.awaitDialog(), JFileChooser.class);
        Frames.edt(() -> {
            // The name is chosen without an extension; the saved file gets ".spv", while the
            // remembered last path keeps the name as chosen.
            chooser.setSelectedFile(new File(dir, "copy"));
            chooser.approveSelection();
        });
        // An empty task returns only after earlier queued work, so the save has finished before
        // the file is checked.
        Frames.edt(() -> { });
        File saved = new File(dir, "copy.spv");
        assertTrue(saved.isFile());
        assertEquals(new File(dir, "copy").getPath(), SettingsStore.getInstance().getLastPath());

        // Reopening through main replaces the project, so the old one is kept to compare every
        // field of all eight records.
        Project before = SPVFrame.getProject();
        SPVFrame.main(new String[] {saved.getPath()});
        Project after = SPVFrame.getProject();
        assertEquals(8, after.getAllRecords().size());
        assertEquals(Arrays.asList(1, 5), ids(Project.getSelection(after)));
        for (int i = 0; i < 8; i++) {
            for (int code = 0; code < Record.FIELD_COUNT; code++) {
                assertEquals(before.getAllRecords().get(i).get(code), after.getAllRecords().get(i).get(code));
            }
        }
    }

    @Test
    public void aFailedWriteRaisesSaveExceptionAndLeavesTheProjectUnsaved() throws Exception {
        Frames.open();
        File dir = Frames.tempDir();
        try {
            // Saving to the directory's own path must raise SaveException.
            SPVFrame.getProject().saveAs(dir.getPath());
            fail();
        } catch (SaveException expected) {
        }
        // A directory named copy.spv takes the target name, so the chooser-driven save cannot
        // write its file.
        new File(dir, "copy.spv").mkdir();
        Frames.edt(() -> SPVFrame.setSaved(false));
        SwingUtilities.invokeLater(SpvSupport::saveFile);
        JFileChooser chooser = Frames.find(Frames.awaitDialog(), JFileChooser.class);
        Frames.edt(() -> {
            chooser.setSelectedFile(new File(dir, "copy"));
            chooser.approveSelection();
        });
        // After the failed write the title still ends with the unsaved marker " *".
        Frames.edt(() -> assertTrue(SPVFrame.mainFrame.getTitle().endsWith(" *")));
    }
}
