/*
 * Draws the annotation combo box's items as icons only: the cell's position picks an entry from
 * AnnotationDialog's icon array, and one label is reused for every cell.
 */
package com.brabeza.options;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the annotation icons of the annotation dialog's combo box.
 */
class AnnotationIconRenderer extends JLabel implements ListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Swing passes -1 for the closed box's own display, so the combo's selected index stands
        // in.
        int i = index < 0 ? AnnotationDialog.getComboBox().getSelectedIndex() : index;
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // A position outside the array, including no selection, leaves the cell without an icon.
        setIcon(i >= 0 && i < icons.length ? icons[i] : null);
        return this;
    }
}
