package com.brabeza.options;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar arithmetic of the date filters.
 */
class DateUtil {
    /** Sets the calendar to the start of its day, or of its month when toMonth is set. */
    static void truncate(GregorianCalendar calendar, boolean toMonth) {
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The quarter, 1..4, of a month counted from 0. */
    static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
