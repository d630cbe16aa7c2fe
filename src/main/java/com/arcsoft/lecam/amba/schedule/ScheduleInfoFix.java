/*
 * Wraps a StreamStatus schedule entry together with start and end Calendars cut to whole minutes,
 * and records whether the entry is new. The no-argument constructor builds a fresh StreamStatus
 * whose range runs from one to six minutes ahead. The other constructor adopts an existing entry
 * and derives the calendars from its range. Range values are in seconds, while the calendars work
 * in milliseconds.
 */
package com.arcsoft.lecam.amba.schedule;

import com.arcsoft.engine.data.StreamStatus;

import java.util.Calendar;

public class ScheduleInfoFix {
	private StreamStatus mScheduleInfo;

	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();
	private boolean addNew = false;

	public ScheduleInfoFix() {
		super();
		addNew = true;
		mScheduleInfo = new StreamStatus();
		// Example: at 10:00:30 the start becomes 10:01:00 and the end becomes 10:06:00.
		// Calendar.set leaves the milliseconds untouched, but the division by 1000 below drops
		// them, so rangeStart and rangeEnd land on whole minutes.
		startCalendar.setTimeInMillis(System.currentTimeMillis() + 1 * 60 * 1000);
		startCalendar.set(startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DATE),
				startCalendar.get(Calendar.HOUR_OF_DAY),
				startCalendar.get(Calendar.MINUTE), 0);

		endCalendar.setTimeInMillis(System.currentTimeMillis() + 6 * 60 * 1000);
		endCalendar.set(endCalendar.get(Calendar.YEAR),
				endCalendar.get(Calendar.MONTH),
				endCalendar.get(Calendar.DATE),
				endCalendar.get(Calendar.HOUR_OF_DAY),
				endCalendar.get(Calendar.MINUTE), 0);
		mScheduleInfo.rangeStart = startCalendar.getTimeInMillis() / 1000;
		mScheduleInfo.rangeEnd = endCalendar.getTimeInMillis() / 1000;

	}

	public ScheduleInfoFix(StreamStatus scheduleInfo) {
		super();
		this.mScheduleInfo = scheduleInfo;
		addNew = false;
		// rangeStart is in seconds, hence the multiplication; the entry's own range values are not
		// rewritten here.
		startCalendar.setTimeInMillis(scheduleInfo.rangeStart * 1000);
		startCalendar.set(startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DATE),
				startCalendar.get(Calendar.HOUR_OF_DAY),
				startCalendar.get(Calendar.MINUTE), 0);
		endCalendar.setTimeInMillis(scheduleInfo.rangeEnd * 1000);
		endCalendar.set(endCalendar.get(Calendar.YEAR),
				endCalendar.get(Calendar.MONTH),
				endCalendar.get(Calendar.DATE),
				endCalendar.get(Calendar.HOUR_OF_DAY),
				endCalendar.get(Calendar.MINUTE), 0);
	}

	/**
	 * Returns the stored Calendar itself, so changes made through it are seen by this object. The
	 * setters only replace the fields and leave the StreamStatus range as it is.
	 */
	public Calendar getEndCalendar() {
		return endCalendar;
	}

	public Calendar getStartCalendar() {
		return startCalendar;
	}

	public StreamStatus getmScheduleInfo() {
		return mScheduleInfo;
	}

	public boolean isAddNew() {
		return addNew;
	}

	public void setAddNew(boolean addNew) {
		this.addNew = addNew;
	}

	public void setEndCalendar(Calendar endCalendar) {
		this.endCalendar = endCalendar;
	}

	public void setStartCalendar(Calendar startCalendar) {
		this.startCalendar = startCalendar;
	}

	public void setmScheduleInfo(StreamStatus scheduleInfo) {
		this.mScheduleInfo = scheduleInfo;
	}

}
