/*
 * A table over RecordTableModel that acts on mouse clicks. Single clicks go to the row handler
 * with view indexes, while double clicks send the model row and the clicked column's field code.
 * Record access and the level count read the project's record lists directly.
 */
package com.brabeza.options;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import com.brabeza.Project;
import com.brabeza.Record;

/**
 * The records table: a click shows a record, a double click takes the action of the column's field,
 * the check box ticks the record.
 */
public class RecordTable extends JTable implements FilterSource {
    /** The field code of each model column; the check box column previews. */
    static final int[] COLUMN_CODES = {0, Record.ID, Record.NAME, Record.START, Record.FINISH};
    private final Project project;

    RecordTable(Project project) {
        super(new RecordTableModel(project));
        this.project = project;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Clicks outside any cell report -1 and are ignored, so no handler sees a negative
                // index.
                if (row < 0 || column < 0) {
                    return;
                }
                if (e.getClickCount() == 1) {
                    TableRowHandler.handleRowClick(RecordTable.this, RecordTable.this, row, column);
                } else if (e.getClickCount() == 2) {
                    // Row and column are converted to the model first, so a sorted table or moved
                    // columns still pick the right record and field; model column 2 gives
                    // Record.NAME.
                    TableRowHandler.handleRowAction(RecordTable.this, locateRow(row),
                            COLUMN_CODES[convertColumnIndexToModel(column)], SPVFrame.mainFrame,
                            String.valueOf(SPVFrame.VERSION));
                }
            }
        });
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only model column 0, the check box, is editable, wherever it has been moved.
        return convertColumnIndexToModel(column) == 0;
    }

    public int locateRow(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public Record getRecord(int row) {
        // Takes a model row index into the project's record list, such as locateRow returns.
        return Project.getRecords(project).get(row);
    }

    public void setRead(int id, boolean read) {
        for (Record record : project.getAllRecords()) {
            if (record.getId() == id) {
                // Unread is set to the opposite of read on every record with that id, and one
                // repaint follows the loop.
                record.setUnread(!read);
            }
        }
        repaint();
    }

    public Object getCellValue(int row, int code) {
        return getRecord(row).get(code);
    }

    /** The deepest outline level of the project. */
    public int getLevelCount() {
        int levels = 0;
        for (Record record : project.getAllRecords()) {
            // Every record must hold an Integer level; an empty project gives 0.
            levels = Math.max(levels, (Integer) record.get(Record.LEVEL));
        }
        return levels;
    }
}
