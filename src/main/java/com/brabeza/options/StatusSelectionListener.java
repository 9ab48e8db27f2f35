/*
 * Clears one filter field of the toolbar when the box's "all" entry is chosen, and leaves the
 * filter alone on any other entry. The two-argument constructor targets the status field, and
 * subclasses pass a different field.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A choice in the status box: its "all" entry clears the field's filter.
 */
class StatusSelectionListener implements ActionListener {
    final FilterToolBar toolBar;
    private final String allText;
    private final FilterField field;

    StatusSelectionListener(FilterToolBar toolBar, String allText) {
        this(toolBar, allText, FilterField.STATUS);
    }

    StatusSelectionListener(FilterToolBar toolBar, String allText, FilterField field) {
        this.toolBar = toolBar;
        this.allText = allText;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        // Choices made while the toolbar is refreshing or blocked change nothing.
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkBlocked(toolBar)) {
            return;
        }
        apply(((JComboBox) e.getSource()).getSelectedItem());
    }

    void apply(Object selected) {
        // Because the comparison starts from allText, a null selection simply fails it.
        if (allText.equals(selected)) {
            FilterToolBar.setFilterValueFor(toolBar, field, null);
        }
    }
}
