package com.arcsoft.lecam.amba.calendar;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Calendar;

/**
 * Week and title helpers of the month views. Days of the week are android.text.format.Time
 * constants (SUNDAY = 0 .. SATURDAY = 6).
 */
public class Utils {

	/**
	 * The locale's first day of the week: Saturday, Monday, or Sunday for every other value.
	 */
	public static int getFirstDayOfWeek() {
		// Calendar numbers its days SUNDAY = 1 .. SATURDAY = 7, which differs from Time's 0 .. 6,
		// so the value is mapped here rather than passed on. Any start day other than Saturday or
		// Monday becomes Sunday.
		int startDay = Calendar.getInstance().getFirstDayOfWeek();
		if (startDay == Calendar.SATURDAY) {
			return Time.SATURDAY;
		} else if (startDay == Calendar.MONDAY) {
			return Time.MONDAY;
		} else {
			return Time.SUNDAY;
		}
	}

	/**
	 * Whether grid column 0..6 holds Saturdays when the week starts on firstDayOfWeek.
	 */
	public static boolean isSaturday(int column, int firstDayOfWeek) {
		// Only the three start days getFirstDayOfWeek can return are covered; any other start day
		// gives false. Saturday sits in column (6 - firstDayOfWeek + 7) % 7, e.g. Monday (1) gives
		// 5.
		return (firstDayOfWeek == Time.SUNDAY && column == 6)
				|| (firstDayOfWeek == Time.MONDAY && column == 5)
				|| (firstDayOfWeek == Time.SATURDAY && column == 0);
	}

	/**
	 * Whether grid column 0..6 holds Sundays when the week starts on firstDayOfWeek.
	 */
	public static boolean isSunday(int column, int firstDayOfWeek) {
		return (firstDayOfWeek == Time.SUNDAY && column == 0)
				|| (firstDayOfWeek == Time.MONDAY && column == 6)
				|| (firstDayOfWeek == Time.SATURDAY && column == 1);
	}

	/**
	 * Month and year of time in the user's locale, e.g. "March 2014".
	 */
	public static String formatMonthYear(Context context, Time time) {
		long millis = time.toMillis(true);
		return DateUtils.formatDateRange(context, millis, millis,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	/**
	 * The "yyyy/MM/dd" key under which the recorded-video groups are titled; month is 1-based.
	 */
	public static String formatDateKey(int year, int month, int day) {
		// Locale.US keeps the digits ASCII whatever the user's locale is, e.g. (2014, 3, 7) gives
		// "2014/03/07".
		return String.format(java.util.Locale.US, "%04d/%02d/%02d", year, month, day);
	}
}
