package com.arcsoft.lecam.amba.calendar;

/**
 * One day of the recorded-video calendar: the date ("yyyy/MM/dd", as MediaQuery groups records),
 * the number of videos recorded on it, and the position of its date group in the video list.
 */
public class CalendarInfo {

	/**
	 * Index of the date group in the list given to MonthActivity.buildDayCounts.
	 */
	private int pos;

	private String date;

	/**
	 * Taken from the MediaRecord's kind field.
	 */
	private int count;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
