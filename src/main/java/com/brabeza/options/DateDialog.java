/*
 * Shows a date spinner in an OK/Cancel box and keeps the outcome in static fields, so callers call
 * show first and then read getResult and getDate.
 */
package com.brabeza.options;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for a date; the result is 1 when one was chosen, 2 when cancelled.
 */
class DateDialog {
    /**
     * Starts at 2, so reading before any show reports a cancel.
     */
    private static int result = 2;
    private static Date date;

    static void show(Component parent, ValueType type) {
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        boolean chosen = JOptionPane.showConfirmDialog(parent, spinner, null,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        result = chosen ? 1 : 2;
        // Null on cancel; otherwise the spinner's value, which starts at the current time unless
        // changed.
        date = chosen ? (Date) spinner.getValue() : null;
    }

    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}
