package com.brabeza.options;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format of the table in DateFormats: its pattern, the pattern of its label, its id.
 */
class DateFormatSpec {
    private final String pattern;

    DateFormatSpec(String pattern, String labelPattern, int id) {
        this.pattern = pattern;
    }

    String format(Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
