package com.brabeza.options;

import java.awt.event.ActionEvent;

/**
 * Print in the page setup dialog: the values are kept and the print preview shown.
 */
class PrintAction extends CancelAction {
    PrintAction(PageSetupDialog dialog) {
        super(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onPrintClicked(dialog);
    }
}
