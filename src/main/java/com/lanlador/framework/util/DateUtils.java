/*
 * Formats, parses, compares and shifts dates for display, gateway messages and the card reader.
 * Calendar and SimpleDateFormat use the default time zone and locale.
 */
package com.lanlador.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the app. Dates are "yyyy-MM-dd", times "HH:mm:ss", gateway timestamps
 * "yyyy-MM-dd HH:mm:ss", and the reader's terminal time "yyMMddHHmmss". A new SimpleDateFormat
 * is made per call, because the class is not thread-safe.
 */
public final class DateUtils {

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/** 日期，如 2024-05-02 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Reads a leading "yyyy-MM-dd"; text after the date, such as a time, is ignored. */
	public static Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(text);
	}

	/** 网关时间戳，如 2024-05-02 07:00:00 */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Text that does not begin with a full gateway timestamp throws ParseException.
	 */
	public static Date parse(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	/** 时间，如 07:00:00 */
	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/** Terminal time sent to the card reader, e.g. 240502070000. */
	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyMMddHHmmss").format(date);
	}

	/** 年月，如 2024-05 */
	public static String formatYearMonth(Date date) {
		return new SimpleDateFormat("yyyy-MM").format(date);
	}

	/**
	 * Clock time of a departure text for sorting: the part after the last space ("07:00" of
	 * "2024-05-02 07:00:00", or the whole text) read as HH:mm. Text without a clock time gives -1.
	 */
	public static long parseTime(String text) {
		try {
			// With no space, lastIndexOf gives -1, so the whole text is read. "07:00:00" parses as
			// 07:00 and ignores the rest. The result is milliseconds on 1970-01-01 in the default
			// zone, so 25200000 in UTC.
			return new SimpleDateFormat("HH:mm").parse(text.substring(text.lastIndexOf(' ') + 1)).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** 星期几：日、一 … 六 */
	public static String getWeekDay(Date date) {
		// getWeekOfDate returns 0 to 6, which fits the seven entries.
		return WEEK_DAYS[getWeekOfDate(date)];
	}

	/** Day of the week, 0 for Sunday to 6 for Saturday. */
	public static int getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** 1 if day {@code to} comes after day {@code from}, 0 on the same day, -1 if before. */
	public static int compareDays(Date from, Date to) {
		// "yyyy-MM-dd" strings sort in date order, and the time of day is dropped: 2024-05-02
		// 23:00 to 2024-05-03 01:00 gives 1.
		return Integer.signum(formatDate(to).compareTo(formatDate(from)));
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar rolls over month and year ends: January 31 plus 1 gives February 1. A negative
		// count moves backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * Checks a query range of two "yyyy-MM-dd" dates: 0 valid, 1 the dates are in different
	 * months, 2 the end is before the begin.
	 */
	public static int checkDateRange(String begin, String end) {
		// A plain string comparison, which works because both dates share the "yyyy-MM-dd" form.
		if (end.compareTo(begin) < 0) {
			return 2;
		}
		// Compares the "yyyy-MM" prefixes, so 2024-04-30 to 2024-05-01 gives 1. Text shorter than
		// 7 characters throws StringIndexOutOfBoundsException.
		if (!end.substring(0, 7).equals(begin.substring(0, 7))) {
			return 1;
		}
		return 0;
	}
}
