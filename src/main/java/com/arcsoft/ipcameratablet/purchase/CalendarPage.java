package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;

import com.arcsoft.lecam.amba.calendar.Navigator;

import java.util.HashMap;

/**
 * One month page of the calendar popup (CalendarDialogView keeps two in its ViewSwitcher and
 * flips between them). The month grid itself is CalendarView; a page adds what the switcher
 * needs: the day counts it was opened with, a reload of the counts from the database, and a
 * repaint when a switch animation ends.
 */
public class CalendarPage extends CalendarView {

	public CalendarPage(Context context, Navigator navigator, String accountName, String cameraName,
			int cameraId, PopupPage controller) {
		super(context, navigator, accountName, cameraName, cameraId, controller);
	}

	/**
	 * The counts per day ("yyyy/MM/dd" to CalendarInfo) known when the popup opened.
	 */
	public void setDayCounts(HashMap dayCounts) {
		setEvents(dayCounts);
	}

	/**
	 * Reads the counts of the displayed month again from the database (LoadEventsTask).
	 */
	public void refresh() {
		// This ignores the counts given through setDayCounts and reads the database again.
		loadEvents();
	}

	/**
	 * Repaints the days of the month set by setSelectedTime.
	 */
	public void populateDays() {
		// dirty is set before invalidate so that the draw that follows sees it.
		dirty = true;
		invalidate();
	}

	/**
	 * The page has slid in: drawing, paused during the animation, starts again.
	 */
	public void onSwitchFinished() {
		resume();
	}
}
