package com.brabeza.options;

import java.awt.event.ActionEvent;

/**
 * OK in the page setup dialog: the values are kept and the records printed.
 */
class OkAction extends CancelAction {
    OkAction(PageSetupDialog dialog) {
        super(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onOkClicked(dialog);
    }
}
