package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One condition of a filter: a record's field compared with one or two values.
 * The conditions of a list are joined in order, each by AND or OR with what comes before it.
 */
public class FilterCondition {
    private final int field;
    private final Operator operator;
    private final Object value1;
    private final Object value2;
    private final boolean and;

    public FilterCondition(int field, Operator operator, Object value1, Object value2, boolean and) {
        this.field = field;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.and = and;
    }

    public int getField() {
        return field;
    }

    public Operator getOperator() {
        return operator;
    }

    public Object getValue1() {
        return value1;
    }

    public Object getValue2() {
        return value2;
    }

    public boolean isAnd() {
        return and;
    }

    public boolean matches(Record record) {
        Object value = record.get(field);
        switch (operator) {
            case EQUALS:
                return value1.equals(value);
            case BETWEEN:
                return value instanceof Date && !((Date) value).before((Date) value1)
                        && !((Date) value).after((Date) value2);
            default:
                return true;
        }
    }

    /** True when the record passes the list; an empty list passes every record. */
    public static boolean matches(List<FilterCondition> conditions, Record record) {
        boolean result = true;
        boolean first = true;
        for (FilterCondition condition : conditions) {
            boolean match = condition.matches(record);
            result = first ? match : (condition.and ? result && match : result || match);
            first = false;
        }
        return result;
    }

    /**
     * Reads a filter text back into conditions: the text that Project.formatFilter wrote, or a plain
     * value chosen in the resource box (a custom value when custom is set).
     */
    public static LinkedList<FilterCondition> parse(String text, boolean custom, Project project) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        if (text.indexOf('\t') < 0) {
            if (text.length() > 0) {
                list.add(new FilterCondition(custom ? Record.CUSTOM : Record.RESOURCE, Operator.EQUALS, text, null, true));
            }
            return list;
        }
        for (String line : text.split("\n")) {
            String[] parts = line.split("\t", -1);
            list.add(new FilterCondition(Integer.parseInt(parts[0]), Operator.valueOf(parts[1]),
                    Record.decode(parts[2]), Record.decode(parts[3]), Boolean.parseBoolean(parts[4])));
        }
        return list;
    }

    private static LinkedList<FilterCondition> between(int field, Date start, Date end) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(field, Operator.BETWEEN, start, end, true));
        return list;
    }

    /** Records that start within the range. */
    public static LinkedList<FilterCondition> forRange(Date start, Date end) {
        return between(Record.START, start, end);
    }

    /** Records that start or finish within the range. */
    public static LinkedList<FilterCondition> forDateRange(Date start, Date end) {
        LinkedList<FilterCondition> list = between(Record.START, start, end);
        list.add(new FilterCondition(Record.FINISH, Operator.BETWEEN, start, end, false));
        return list;
    }

    /** A period of the calendar: by start date alone, or by start or finish date. */
    public static LinkedList<FilterCondition> forPeriod(Date start, Date end, boolean startOnly) {
        return startOnly ? forRange(start, end) : forDateRange(start, end);
    }

    /** A period on the given date field. */
    public static LinkedList<FilterCondition> forRelativePeriod(int field, Date start, Date end) {
        return between(field, start, end);
    }

    /** Records that both start and finish within the period. */
    public static LinkedList<FilterCondition> periodList(Date start, Date end) {
        LinkedList<FilterCondition> list = between(Record.START, start, end);
        list.add(new FilterCondition(Record.FINISH, Operator.BETWEEN, start, end, true));
        return list;
    }

    /** Records that finish within the period. */
    public static LinkedList<FilterCondition> relativePeriodList(Date start, Date end) {
        return between(Record.FINISH, start, end);
    }

    /** Records that start on the day of the date. */
    public static LinkedList<FilterCondition> forDate(Date date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date);
        return startWithin(day, 0, 0);
    }

    private static LinkedList<FilterCondition> startWithin(GregorianCalendar day, int fromDays, int toDays) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        GregorianCalendar start = (GregorianCalendar) day.clone();
        start.add(Calendar.DAY_OF_YEAR, fromDays);
        GregorianCalendar end = (GregorianCalendar) day.clone();
        end.add(Calendar.DAY_OF_YEAR, toDays + 1);
        end.add(Calendar.MILLISECOND, -1);
        return forRange(start.getTime(), end.getTime());
    }

    /** Today. */
    public static LinkedList<FilterCondition> firstPreset() {
        return startWithin(new GregorianCalendar(), 0, 0);
    }

    /** Tomorrow. */
    public static LinkedList<FilterCondition> secondPreset() {
        return startWithin(new GregorianCalendar(), 1, 1);
    }

    /** Yesterday. */
    public static LinkedList<FilterCondition> thirdPreset() {
        return startWithin(new GregorianCalendar(), -1, -1);
    }

    /** The next seven days. */
    public static LinkedList<FilterCondition> fourthPreset() {
        return startWithin(new GregorianCalendar(), 0, 6);
    }

    /** The last seven days. */
    public static LinkedList<FilterCondition> fifthPreset() {
        return startWithin(new GregorianCalendar(), -6, 0);
    }

    /** The next thirty days. */
    public static LinkedList<FilterCondition> sixthPreset() {
        return startWithin(new GregorianCalendar(), 0, 29);
    }
}
