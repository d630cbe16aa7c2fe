/*
 * Unit tests for DayOfMonthCursor's moves on a month grid and for the weekday and date-key helpers
 * in the calendar Utils. The cursor is built from a year, a zero-based Calendar month, a day and
 * the first day of the week. up, down, left and right return false for moves that stay inside the
 * month and true for moves that leave it. After a move, the getters report the new year, month,
 * day and column.
 */
package com.arcsoft.lecam.amba.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Cursor moves on the month grid and the week helpers of the recorded-video calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class DayOfMonthCursorTest {

	@Test
	public void movesWithinTheMonthWithoutFlipping() {
		// 15 March 2014 was a Saturday; weeks start on Sunday.
		DayOfMonthCursor c = new DayOfMonthCursor(2014, Calendar.MARCH, 15, Calendar.SUNDAY);
		assertEquals(15, c.getSelectedDayOfMonth());
		// Columns count from the first day of the week, so with Sunday first the Saturday the 15th
		// sits in column 6.
		assertEquals(6, c.getSelectedColumn());

		// up and down move by seven days: 15 goes up to 8, and two downs from 8 reach 22.
		assertFalse(c.up());
		assertEquals(8, c.getSelectedDayOfMonth());
		assertFalse(c.down());
		assertFalse(c.down());
		assertEquals(22, c.getSelectedDayOfMonth());
		// Moving right from column 6 wraps to column 0 of the next row, so 22 becomes 23 without
		// leaving March.
		assertFalse(c.right());
		assertEquals(23, c.getSelectedDayOfMonth());
		assertEquals(0, c.getSelectedColumn());
		assertFalse(c.left());
		assertEquals(22, c.getSelectedDayOfMonth());
		assertEquals(Calendar.MARCH, c.getMonth());
	}

	@Test
	public void leftFromTheFirstGoesToTheLastDayOfThePreviousMonth() {
		DayOfMonthCursor c = new DayOfMonthCursor(2014, Calendar.MARCH, 1, Calendar.SUNDAY);
		assertTrue(c.left());
		assertEquals(Calendar.FEBRUARY, c.getMonth());
		assertEquals(28, c.getSelectedDayOfMonth());
		assertEquals(0, c.getSelectedMonthOffset());
	}

	@Test
	public void rightFromTheLastDayGoesToTheFirstOfTheNextMonthAcrossTheYear() {
		DayOfMonthCursor c = new DayOfMonthCursor(2013, Calendar.DECEMBER, 31, Calendar.SUNDAY);
		assertTrue(c.right());
		assertEquals(2014, c.getYear());
		assertEquals(Calendar.JANUARY, c.getMonth());
		assertEquals(1, c.getSelectedDayOfMonth());
	}

	@Test
	public void upAndDownKeepTheWeekdayWhenFlipping() {
		// 3 March 2014 was a Monday.
		DayOfMonthCursor c = new DayOfMonthCursor(2014, Calendar.MARCH, 3, Calendar.SUNDAY);
		// Up from the first row leaves the month but keeps the weekday: 3 March minus 7 days is 24
		// February.
		assertTrue(c.up());
		assertEquals(Calendar.FEBRUARY, c.getMonth());
		assertEquals(24, c.getSelectedDayOfMonth()); // last Monday of February 2014
		// Down adds the 7 days back: 24 plus 7 passes February's 28 days and lands on 3 March.
		assertTrue(c.down());
		assertEquals(Calendar.MARCH, c.getMonth());
		assertEquals(3, c.getSelectedDayOfMonth());
	}

	@Test
	public void leapFebruaryHas29Days() {
		// 2016 is divisible by 4 and not by 100, so February has 29 days. A Monday-first week does
		// not change the day reached.
		DayOfMonthCursor c = new DayOfMonthCursor(2016, Calendar.MARCH, 1, Calendar.MONDAY);
		assertTrue(c.left());
		assertEquals(29, c.getSelectedDayOfMonth());
	}

	@Test
	public void weekendColumnsFollowTheFirstDayOfWeek() {
		// With Monday first, Saturday is column 5 and Sunday column 6. With Saturday first,
		// Saturday is column 0 and Sunday column 1.
		assertTrue(Utils.isSunday(0, Time.SUNDAY));
		assertTrue(Utils.isSaturday(6, Time.SUNDAY));
		assertTrue(Utils.isSaturday(5, Time.MONDAY));
		assertTrue(Utils.isSunday(6, Time.MONDAY));
		assertTrue(Utils.isSaturday(0, Time.SATURDAY));
		assertTrue(Utils.isSunday(1, Time.SATURDAY));
		assertFalse(Utils.isSunday(0, Time.MONDAY));
	}

	@Test
	public void dateKeysMatchTheVideoGroupTitles() {
		// The month here is 1-based, unlike Calendar months, and both month and day are padded to
		// two digits.
		assertEquals("2014/03/05", Utils.formatDateKey(2014, 3, 5));
		assertEquals("2014/12/25", Utils.formatDateKey(2014, 12, 25));
	}
}
