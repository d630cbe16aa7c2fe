package com.arcsoft.lecam.amba.calendar;

import android.text.format.Time;

/**
 * Moves a calendar view to another day; the month views call it when the selection leaves the
 * shown month.
 */
public interface Navigator {
	/**
	 * Shows the month that holds time, with time selected.
	 */
	void goTo(Time time, boolean animate);

	/**
	 * Shows the current month with today selected.
	 */
	void goToToday();
}
