package com.brabeza.options;

import java.util.Calendar;

/**
 * A length of time, by calendar field.
 */
enum DatePeriod {
    DAY(Calendar.DAY_OF_YEAR);

    final int calendarField;

    DatePeriod(int calendarField) {
        this.calendarField = calendarField;
    }
}
