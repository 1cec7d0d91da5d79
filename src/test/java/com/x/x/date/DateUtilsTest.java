package com.x.x.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateUtilsTest {
    @Test
    void formatsADateAsYearMonthDayNumber() {
        // GregorianCalendar counts months from 0, so the month argument 11 appears as 12 in the
        // yyyyMMdd number.
        assertEquals(20261219, DateUtils.formatDate(0L, new GregorianCalendar(2026, 11, 19, 23, 59).getTime()));
    }
}
