/*
 * Fetches the event map for the view's account, camera id and camera name through MediaQuery in
 * doInBackground, then in onPostExecute stores it in the view, marks it dirty, redraws and clears
 * the view's loading flag. onPreExecute sets that flag, which CalendarView.loadEvents checks
 * before starting another task.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.util.HashMap;

  class LoadEventsTask extends AsyncTask{
	final CalendarView calendarView;

	LoadEventsTask(CalendarView calendarView) {
		this.calendarView = calendarView;
		
	}

	protected HashMap fetchEvents(Void... params) {
    	HashMap map = MediaQuery.getCalendarInfoMap(this.calendarView.context,
        		this.calendarView.accountName, this.calendarView.cameraId, this.calendarView.cameraName);

        return map;
    }

    protected void onEventsLoaded(HashMap map) {
    	this.calendarView.eventMap = map;
    	this.calendarView.dirty = true;
    	this.calendarView.invalidate();
        this.calendarView.loading = false;
	}

	@Override
    protected void onPreExecute() {
    	this.calendarView.loading = true;
    }

    @Override
	protected Object doInBackground(Object[] params) {
		return fetchEvents((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onEventsLoaded((HashMap)result);
	}
}
