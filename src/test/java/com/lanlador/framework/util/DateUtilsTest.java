/*
 * Pins how DateUtils parses, formats and compares dates for the ticket and query screens:
 * compareDays looks at calendar days only, with the sign running the other way from compareTo;
 * checkDateRange returns a code for where a range falls; and parseTime orders by time of day
 * alone, whatever date is given.
 */
package com.lanlador.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void dayComparisonGatesTheTicketDates() throws Exception {
		Date day = DateUtils.parse("2024-05-02 23:00:00");
		Date next = DateUtils.addDays(DateUtils.parse("2024-05-02 01:00:00"), 1);
		assertEquals("2024-05-03", DateUtils.formatDate(next));
		// day is 23:00 on the 2nd and next 01:00 on the 3rd, only two hours apart, yet they are a
		// day apart, and 1 means the second argument is the later day.
		assertEquals(1, DateUtils.compareDays(day, next));
		// 23:00 and midnight on the same date compare as equal, so the time of day plays no part.
		assertEquals(0, DateUtils.compareDays(day, DateUtils.parseDate("2024-05-02")));
		assertEquals(-1, DateUtils.compareDays(next, day));
		// 2 May 2024 is a Thursday, 四 as a character and 4 as a number.
		assertEquals("四", DateUtils.getWeekDay(day));
		assertEquals(4, DateUtils.getWeekOfDate(day));
	}

	@Test
	public void queryRangeMustStayInOneMonth() {
		assertEquals(0, DateUtils.checkDateRange("2024-05-01", "2024-05-31"));
		// Only two days long, yet this gives 1 because it spans April and May, while all of May
		// gives 0.
		assertEquals(1, DateUtils.checkDateRange("2024-04-30", "2024-05-01"));
		// 2 is for an end before the start.
		assertEquals(2, DateUtils.checkDateRange("2024-05-02", "2024-05-01"));
	}

	@Test
	public void departuresSortByClockTime() throws Exception {
		assertTrue(DateUtils.parseTime("2024-05-02 07:00:00") < DateUtils.parseTime("2024-05-02 12:30:00"));
		// The date on the right is ignored, so 08:05 is later than 07:59.
		assertTrue(DateUtils.parseTime("08:05") > DateUtils.parseTime("2024-05-02 07:59"));
		// formatDateTime writes yyMMddHHmmss with no separators.
		assertEquals("240502070000", DateUtils.formatDateTime(DateUtils.parse("2024-05-02 07:00:00")));
	}
}
