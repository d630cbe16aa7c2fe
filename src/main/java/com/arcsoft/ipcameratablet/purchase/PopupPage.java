/*
 * Callbacks the calendar view needs: week start day, an event-opened notice and month navigation.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.text.format.Time;

public interface PopupPage {
	int getWeekStartDay();
	void onEventOpened();
	
	void goTo(Time start, boolean animate);
}
