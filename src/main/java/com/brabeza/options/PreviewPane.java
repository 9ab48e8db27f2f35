/*
 * Renders the given record as one "name: value" line per non-null field, keeps a list mapping each
 * line back to its field code, and marks every case-insensitive occurrence of the main window's
 * search text. A double click turns the clicked offset into a line, the line into a field code and
 * the record into its index in the project's records, then hands these to the table's row action.
 */
package com.brabeza.options;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import com.brabeza.DefaultPages;
import com.brabeza.Project;
import com.brabeza.Record;

/**
 * Shows a record's fields, a line each, the search text highlighted; a double click on a line takes
 * the action of its field.
 */
public class PreviewPane extends JTextArea {
    private static final PreviewPane INSTANCE = new PreviewPane();
    private final ColorHighlighter highlighter = new ColorHighlighter(SpvSupport.LIGHT_COLOR);
    private final List<Integer> lineCodes = new ArrayList<Integer>();
    private Record record;

    private PreviewPane() {
        setEditable(false);
        setHighlighter(highlighter);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    act(viewToModel2D(e.getPoint()));
                }
            }
        });
    }

    public static PreviewPane getInstance() {
        return INSTANCE;
    }

    public void show(Record record) {
        this.record = record;
        lineCodes.clear();
        StringBuilder text = new StringBuilder();
        for (int code = 0; code < Record.FIELD_COUNT; code++) {
            Object value = record.get(code);
            if (value != null) {
                text.append(DefaultPages.get(code).getName()).append(": ")
                        .append(value instanceof Date ? DateFormats.formatDate((Date) value) : value).append('\n');
                lineCodes.add(code);
            }
        }
        setText(text.toString());
        highlightSearchText();
    }

    private void highlightSearchText() {
        highlighter.removeAllHighlights();
        String word = SPVFrame.mainFrame.searchField.getText().trim().toLowerCase(Locale.ROOT);
        String text = getText().toLowerCase(Locale.ROOT);
        // An empty search word starts at -1 and marks nothing; each next search starts after the
        // previous match, so "aa" in "aaaa" marks offsets 0 and 2 but not 1.
        for (int i = word.isEmpty() ? -1 : text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            try {
                highlighter.addColorHighlight(i, i + word.length());
            } catch (BadLocationException e) {
                Log.warn(e.getMessage());
            }
        }
    }

    private void act(int offset) {
        try {
            int line = getLineOfOffset(offset);
            int row = Project.getRecords(SPVFrame.getProject()).indexOf(record);
            // The trailing newline leaves an empty last line whose number equals the list size, so
            // clicks there do nothing, as do clicks when the record is not among the project's
            // records.
            if (line < lineCodes.size() && row >= 0) {
                TableRowHandler.handleRowAction(SPVFrame.table, row, lineCodes.get(line), SPVFrame.mainFrame,
                        String.valueOf(SPVFrame.VERSION));
            }
        } catch (BadLocationException e) {
            Log.warn(e.getMessage());
        }
    }
}
