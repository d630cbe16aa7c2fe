package com.arcsoft.lecam.amba.calendar;

import android.util.MonthDisplayHelper;

/**
 * A selected cell on a month grid of 6 rows by 7 columns. Moving the cursor out of the shown month
 * flips the helper to the neighbouring month; each move method returns true exactly when that
 * happened.
 */
public class DayOfMonthCursor extends MonthDisplayHelper {

	private int mRow;
	private int mColumn;

	/**
	 * @param month 0-based, as in Calendar.MONTH
	 * @param weekStartDay Calendar.SUNDAY .. Calendar.SATURDAY
	 */
	public DayOfMonthCursor(int year, int month, int dayOfMonth, int weekStartDay) {
		super(year, month, weekStartDay);
		// MonthDisplayHelper takes a 0-based month, so the cell is looked up within the month just
		// built.
		mRow = getRowOf(dayOfMonth);
		mColumn = getColumnOf(dayOfMonth);
	}

	public int getSelectedRow() {
		return mRow;
	}

	public int getSelectedColumn() {
		return mColumn;
	}

	/**
	 * No range check is made. Callers pass row 0–5 and column 0–6.
	 */
	public void setSelectedRowColumn(int row, int col) {
		mRow = row;
		mColumn = col;
	}

	public int getSelectedDayOfMonth() {
		return getDayAt(mRow, mColumn);
	}

	/**
	 * -1 when the selected cell shows a day of the previous month, 1 for the next month, 0 for the
	 * shown month.
	 */
	public int getSelectedMonthOffset() {
		if (isWithinCurrentMonth(mRow, mColumn)) {
			return 0;
		}
		// Only the first row can hold days of the previous month, so any other outside cell
		// belongs to the next month.
		if (mRow == 0) {
			return -1;
		}
		return 1;
	}

	public void setSelectedDayOfMonth(int dayOfMonth) {
		mRow = getRowOf(dayOfMonth);
		mColumn = getColumnOf(dayOfMonth);
	}

	public boolean isSelected(int row, int column) {
		return (mRow == row) && (mColumn == column);
	}

	/**
	 * One week back. From the first week the cursor moves to the same weekday in the last week of
	 * the previous month.
	 */
	public boolean up() {
		// MonthDisplayHelper reports rows outside 0–5 as not in the month, so row -1 flips to the
		// previous month.
		if (isWithinCurrentMonth(mRow - 1, mColumn)) {
			mRow--;
			return false;
		}
		previousMonth();
		// Start at the last row and walk up. If row 5 holds next-month days in that month, the
		// cursor lands on row 4.
		mRow = 5;
		while (!isWithinCurrentMonth(mRow, mColumn)) {
			mRow--;
		}
		return true;
	}

	/**
	 * One week on. From the last week the cursor moves to the same weekday in the first week of the
	 * next month.
	 */
	public boolean down() {
		if (isWithinCurrentMonth(mRow + 1, mColumn)) {
			mRow++;
			return false;
		}
		nextMonth();
		mRow = 0;
		// The first row may hold previous-month days in this column, and then row 1 is used.
		while (!isWithinCurrentMonth(mRow, mColumn)) {
			mRow++;
		}
		return true;
	}

	/**
	 * One day back; from the 1st the cursor moves to the last day of the previous month.
	 */
	public boolean left() {
		if (mColumn == 0) {
			// From column 0 of row 0 the row becomes -1, which is outside the month and leads to
			// previousMonth.
			mRow--;
			mColumn = 6;
		} else {
			mColumn--;
		}
		if (isWithinCurrentMonth(mRow, mColumn)) {
			return false;
		}
		previousMonth();
		int lastDay = getNumberOfDaysInMonth();
		mRow = getRowOf(lastDay);
		mColumn = getColumnOf(lastDay);
		return true;
	}

	/**
	 * One day on; from the last day the cursor moves to the 1st of the next month.
	 */
	public boolean right() {
		if (mColumn == 6) {
			// From column 6 of row 5 the row becomes 6, which is outside the grid and leads to
			// nextMonth.
			mRow++;
			mColumn = 0;
		} else {
			mColumn++;
		}
		if (isWithinCurrentMonth(mRow, mColumn)) {
			return false;
		}
		nextMonth();
		mRow = 0;
		mColumn = 0;
		// Walks right from column 0 to the weekday column of the 1st.
		while (!isWithinCurrentMonth(mRow, mColumn)) {
			mColumn++;
		}
		return true;
	}
}
