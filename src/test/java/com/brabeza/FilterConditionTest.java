/*
 * Checks filter conditions against records, using conditions made by the FilterCondition factories
 * and by the text parser, and records that are either built in the test or loaded from the sample
 * project. Test tasks share one level and one resource, so each assertion turns on the start and
 * finish dates or on which field a parsed word is matched against. The round-trip test formats a
 * list, parses it back and formats it again, then compares the matches of the two lists record by
 * record.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;

public class FilterConditionTest {
    /**
     * The month is given 1-based and turned into Calendar's 0-based month, and the minutes are
     * always zero.
     */
    private static Date day(int month, int day, int hour) {
        return new GregorianCalendar(2026, month - 1, day, hour, 0).getTime();
    }

    /**
     * Every task has id 1, level 2 and the same resource, so only its dates differ between cases.
     */
    private static Record task(Date start, Date finish) {
        Record r = new Record(1, false, false);
        r.set(Record.START, start);
        r.set(Record.FINISH, finish);
        r.set(Record.LEVEL, 2);
        r.set(Record.RESOURCE, "Bob");
        return r;
    }

    @Test
    public void formatAndParseRoundTrip() throws Exception {
        Project project = Project.load("sample/project.spv");
        LinkedList<FilterCondition> list = FilterCondition.forDateRange(day(3, 1, 0), day(3, 31, 23));
        list.add(new FilterCondition(Record.LEVEL, Operator.EQUALS, 2, null, true));
        list.add(new FilterCondition(Record.RESOURCE, Operator.EQUALS, "Bob", null, false));
        String text = project.formatFilter(list);
        LinkedList<FilterCondition> back = FilterCondition.parse(text, false, project);
        // Formatting the parsed list must reproduce the same text.
        assertEquals(text, project.formatFilter(back));
        for (Record r : project.getAllRecords()) {
            // The two lists must agree on every record of the sample, not only on the two tasks
            // built below.
            assertEquals(FilterCondition.matches(list, r), FilterCondition.matches(back, r));
        }
        // (start or finish in March) and level 2, or Bob
        assertTrue(FilterCondition.matches(back, task(day(3, 5, 9), day(4, 5, 9))));
        // This task lies wholly in May, so it can match only through the resource alternative.
        assertTrue(FilterCondition.matches(back, task(day(5, 5, 9), day(5, 6, 9))));
        // An empty list formats to text that parses back to no conditions.
        assertEquals(0, FilterCondition.parse(project.formatFilter(new LinkedList<FilterCondition>()), false,
                project).size());
    }

    @Test
    public void plainTextIsAResourceOrACustomValue() {
        Record r = task(day(3, 5, 9), day(3, 6, 9));
        r.set(Record.CUSTOM, "Q1");
        assertTrue(FilterCondition.matches(FilterCondition.parse("Bob", false, null), r));
        // With the flag false, the word is not matched against the custom field even though the
        // record holds it; with true it is.
        assertFalse(FilterCondition.matches(FilterCondition.parse("Q1", false, null), r));
        assertTrue(FilterCondition.matches(FilterCondition.parse("Q1", true, null), r));
        // Empty text gives an empty condition list.
        assertTrue(FilterCondition.parse("", false, null).isEmpty());
    }

    @Test
    public void dateBuildersCompareTheRightFields() {
        Date start = day(3, 1, 0);
        Date end = day(3, 31, 23);
        Record startsIn = task(day(3, 20, 9), day(4, 2, 9));
        Record finishesIn = task(day(2, 20, 9), day(3, 2, 9));
        // startsIn begins inside the range and finishes after it, while finishesIn begins before
        // it and finishes inside it. Each pair of assertions therefore shows whether a builder
        // reads the start or the finish.
        assertTrue(FilterCondition.matches(FilterCondition.forRange(start, end), startsIn));
        assertFalse(FilterCondition.matches(FilterCondition.forRange(start, end), finishesIn));
        // forPeriod with false, periodList and the relative builders match on the finish date.
        assertTrue(FilterCondition.matches(FilterCondition.forPeriod(start, end, false), finishesIn));
        assertFalse(FilterCondition.matches(FilterCondition.periodList(start, end), startsIn));
        assertTrue(FilterCondition.matches(FilterCondition.relativePeriodList(start, end), finishesIn));
        assertTrue(FilterCondition.matches(FilterCondition.forRelativePeriod(Record.FINISH, start, end), finishesIn));
        // forDate matches any time on the same day: a start at 9:00 matches 15:00 that day, but
        // not midnight of the next day.
        assertTrue(FilterCondition.matches(FilterCondition.forDate(day(3, 20, 15)), startsIn));
        assertFalse(FilterCondition.matches(FilterCondition.forDate(day(3, 21, 0)), startsIn));

        GregorianCalendar now = new GregorianCalendar();
        // Start and finish are today at 23:00, so the record stays within the current day whenever
        // the test runs.
        now.set(Calendar.HOUR_OF_DAY, 23);
        Record tonight = task(now.getTime(), now.getTime());
        // The first and fifth presets take in a record of today, and the second does not.
        assertTrue(FilterCondition.matches(FilterCondition.firstPreset(), tonight));
        assertFalse(FilterCondition.matches(FilterCondition.secondPreset(), tonight));
        assertTrue(FilterCondition.matches(FilterCondition.fifthPreset(), tonight));
    }
}
