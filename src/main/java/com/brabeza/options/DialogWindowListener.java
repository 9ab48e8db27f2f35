/*
 * Closing the page setup window takes the same step as its cancel button: the dialog reverts to
 * the values it opened with.
 */
package com.brabeza.options;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup dialog's window cancels it.
 */
class DialogWindowListener extends WindowAdapter {
    final PageSetupDialog dialog;

    DialogWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.revertDialog(dialog);
    }
}
