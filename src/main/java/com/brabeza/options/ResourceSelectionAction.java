package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * A choice in the resource box: a resource or custom value shows its records; the first entry shows all.
 */
class ResourceSelectionAction extends AbstractAction {
    final FilterToolBar toolBar;

    ResourceSelectionAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkBlocked(toolBar)) {
            return;
        }
        JComboBox box = (JComboBox) e.getSource();
        FilterToolBar.setFilterValueFor(toolBar, FilterField.RESOURCE, box.getSelectedIndex() > 0
                ? FilterToolBar.parseFilterFor(toolBar, (String) box.getSelectedItem()) : null);
    }
}
