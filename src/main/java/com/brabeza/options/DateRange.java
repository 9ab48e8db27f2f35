package com.brabeza.options;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The period that holds a date: from its start up to the start of the next one.
 */
class DateRange {
    private final Date start;
    private final Date end;

    DateRange(Date date, DatePeriod period) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        DateUtil.truncate(calendar, false);
        start = calendar.getTime();
        calendar.add(period.calendarField, 1);
        end = calendar.getTime();
    }

    boolean contains(Date date) {
        return !date.before(start) && date.before(end);
    }
}
