/*
 * Holds one shared list that shows each given record as its id and name, replacing the whole list
 * on every update.
 */
package com.brabeza.options;

import java.util.List;
import java.util.Vector;

import javax.swing.JList;

import com.brabeza.Record;

/**
 * Lists the records ticked in the table.
 */
public class ProjectViewer extends JList<String> {
    /** A flag, off: nothing sets it. */
    static boolean enabled;
    private static final ProjectViewer INSTANCE = new ProjectViewer();

    public static ProjectViewer getInstance() {
        return INSTANCE;
    }

    public void update(List<Record> selection, boolean focus) {
        Vector<String> names = new Vector<String>();
        for (Record record : selection) {
            names.add(record.getId() + " " + record.get(Record.NAME));
        }
        setListData(names);
        // Focus is taken only on request, so the main window's first fill leaves the focus where
        // it is.
        if (focus) {
            requestFocusInWindow();
        }
    }
}
