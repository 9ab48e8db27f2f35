/*
 * Shows two date spinners in one OK/Cancel box and keeps the outcome in static fields, so callers
 * call show first and then read getResult, then the start and end dates.
 */
package com.brabeza.options;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for a start and an end date; the result is 1 when chosen, 2 when cancelled.
 */
class DateRangeDialog {
    private static int result = 2;
    private static Date startDate;
    private static Date endDate;

    static void show(Component parent) {
        JSpinner start = new JSpinner(new SpinnerDateModel());
        JSpinner end = new JSpinner(new SpinnerDateModel());
        // The spinners are passed as an array, so the option pane lays them out one above the
        // other.
        boolean chosen = JOptionPane.showConfirmDialog(parent, new Object[] {start, end}, null,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        result = chosen ? 1 : 2;
        // Both dates are kept even on cancel, so only getResult tells a real choice apart.
        startDate = (Date) start.getValue();
        endDate = (Date) end.getValue();
    }

    static int getResult() {
        return result;
    }

    static Date getStartDate() {
        return startDate;
    }

    static Date getEndDate() {
        return endDate;
    }
}
