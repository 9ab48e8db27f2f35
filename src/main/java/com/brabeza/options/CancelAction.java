package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel in the page setup dialog: the values go back to those it opened with.
 */
class CancelAction implements ActionListener {
    final PageSetupDialog dialog;

    CancelAction(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.revertDialog(dialog);
    }
}
