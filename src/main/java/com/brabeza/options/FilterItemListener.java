/*
 * Fills the dialog's standardField when an item in a selectable component becomes selected. If the
 * selected item's text equals the message looked up from itemValue, it writes getStandardValue();
 * otherwise it writes getSheetValue(). When OptionFlags.enabled is true, the standard value is
 * then overwritten by the sheet value as well.
 */
package com.brabeza.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FilterItemListener implements ItemListener {
    final PageSetupDialog dialog;
    private static final String itemValue = decode("");

    FilterItemListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }


    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events act, so the DESELECTED event that comes with every switch between
        // items never touches the field.
        if(event.getStateChange() == ItemEvent.SELECTED) {
            if (((String)event.getItem()).equals(Messages.getString(itemValue))) {
                dialog.standardField.setText(Integer.toString(dialog.getStandardValue()));
                if (!OptionFlags.enabled) {
                    return;
                }
            }
            dialog.standardField.setText(Integer.toString(dialog.getSheetValue()));
        }
    }

    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] x = encoded.toCharArray();
        // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
        // a second call on the output gives back the input; intern returns the pooled instance.
        for (int j = 0, k = x.length; j < k; ++j) {
            char y;
            switch (j % 5) {
                case 0:
                    y = 90;
                    break;
                case 1:
                    y = 20;
                    break;
                case 2:
                    y = 21;
                    break;
                case 3:
                    y = 7;
                    break;
                default:
                    y = 37;
                    break;
            }
            x[j] = (char) (x[j] ^ y);
        }
        return new String(x).intern();
    }
}
