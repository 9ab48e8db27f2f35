package com.brabeza.options;

import java.awt.event.ActionEvent;

/**
 * Preview in the page setup dialog: the values are kept and an open preview laid out again.
 */
class PreviewAction extends CancelAction {
    PreviewAction(PageSetupDialog dialog) {
        super(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.onPreviewClicked(dialog);
    }
}
