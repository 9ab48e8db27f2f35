/*
 * Shows a Project's records as a five-column Swing table. The columns are a checkbox backed by
 * project.checked, the ID, an indented name, and formatted start and finish dates. Every cell read
 * fetches the record list again through Project.getRecords, so rows follow the project's current
 * contents. Setting a checkbox writes the array, fires a cell update, re-sets the project's
 * selection and passes it to the ProjectViewer singleton.
 */
package com.brabeza.options;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Project;
import com.brabeza.Record;

public class RecordTableModel extends AbstractTableModel {
    final Project project;
    private final static String separator = decode("");

    public RecordTableModel(Project project) {
        this.project = project;
    }

    public int getRowCount() {
        // project.checked must be at least this long, or column 0 reads and writes throw
        // ArrayIndexOutOfBoundsException.
        return Project.getRecords(project).size();
    }


    public int getColumnCount() {
        return 5;
    }

    public Object getValueAt(int row, int column) {
        boolean b = ProjectViewer.enabled;

        switch (column) {
            case 0:
                return project.checked[row];

            case 1:
                // Concatenating with separator turns the ID into a String, even when the ID is
                // null.
                return Project.getRecords(project).get(row).get(Record.ID) + separator;

            case 2:
                Record r = Project.getRecords(project).get(row);
                // Unboxing throws NullPointerException if LEVEL is null, and the cast throws
                // ClassCastException if it is not an Integer.
                int taskLevel = (Integer)r.get(Record.LEVEL);
                StringBuffer taskIndentation = new StringBuffer();
                int i = 0;

                // With ProjectViewer.enabled false, two separators are added per level before the
                // name; for example, level 2 gives four separators and then the name. With it true
                // and a positive level, the cell is just the first two separators with no name.
                // Level 0 always gives the bare name.
                while(i <taskLevel) {
                    taskIndentation.append(separator).append(separator);
                    if (b) return taskIndentation;
                    ++i;
                    if (b) break;
                }

                taskIndentation.append(r.get(Record.NAME).toString());
                // The StringBuffer itself is returned, and the default renderer displays it
                // through toString.
                return taskIndentation;


            case 3:
                // START and FINISH must hold Date values or the cast fails.
                return DateFormats.formatDate((Date)Project.getRecords(project).get(row).get(Record.START));


            case 4:
                return DateFormats.formatDate((Date)Project.getRecords(project).get(row).get(Record.FINISH));

           default:
               return "";
        }
    }

    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // The value must be a Boolean, or the cast throws ClassCastException.
            project.checked[row] = ((Boolean)value).booleanValue();
            fireTableCellUpdated(row, column);
            // The selection is re-set to its current value once the checked flag has changed, and
            // that same selection then goes to ProjectViewer.update with false.
            Project.setSelection(project, Project.getSelection(project));

            ProjectViewer.getInstance().update(Project.getSelection(project), false);
        }
    }

    public Class getColumnClass(int column) {
       Class returnValue;

       // Reporting Boolean makes JTable render column 0 as a checkbox; the other columns get
       // AbstractTableModel's Object.class.
       if (column == 0) {
           returnValue = Boolean.class;
       } else {
           returnValue = super.getColumnClass(column);
       }

       return returnValue;
    }

    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] x = encoded.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, then interned.
        for (int j = 0, k = x.length; j < k; ++j) {
            char y;
            switch (j % 5) {
                case 0:
                    y = 102;
                    break;
                case 1:
                    y = 27;
                    break;
                case 2:
                    y = 103;
                    break;
                case 3:
                    y = 6;
                    break;
                default:
                    y = 122;
                    break;
            }
            x[j] = (char) (x[j] ^ y);
        }
        return new String(x).intern();
    }

}
