/*
 * Turns a choice in the level box into its toolbar's level filter: a numeric entry becomes one
 * level-equals condition, and the first two entries clear the filter.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;
import com.brabeza.Record;

/**
 * A choice in the level box: a level shows the records of that outline level; the first entries show all.
 */
class LevelSelectionAction extends AbstractAction {
    final FilterToolBar toolBar;

    LevelSelectionAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // Choices fired while the toolbar refreshes or is blocked are dropped, so refilling the
        // box sets no filter.
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkBlocked(toolBar)) {
            return;
        }
        JComboBox box = (JComboBox) e.getSource();
        LinkedList<FilterCondition> list = null;
        // Indexes 0 and 1 leave the list null, which clears the level filter; picking "3" gives
        // LEVEL EQUALS 3, so every later entry must parse as an integer.
        if (box.getSelectedIndex() > 1) {
            list = new LinkedList<FilterCondition>();
            list.add(new FilterCondition(Record.LEVEL, Operator.EQUALS,
                    Integer.valueOf((String) box.getSelectedItem()), null, true));
        }
        FilterToolBar.setFilterValueFor(toolBar, FilterField.LEVEL, list);
    }
}
