/*
 * Read-only holder for one schedule entry, with fields set only in the constructor: an on/off
 * status, a value id, four times kept as strings, and a repeat type with a repeat value.
 */
package com.arcsoft.lecam.amba.xmpp;

public class ScheduleInfo {
	private String activeEndTime;
	private String activeStartTime;
	private String endTime;
	private int repeat;
	private int repeatType;
	private String startTime;
	private boolean status;
	private int valueId;

	/**
	 * Parameters run in a different order from the fields: the times come as active start, active
	 * end, start, end, then repeatType before repeat.
	 */
	public ScheduleInfo(boolean status, int valueId,
			String activeStartTime, String activeEndTime, String startTime,
			String endTime, int repeatType, int repeat) {
		this.status = status;
		this.valueId = valueId;
		this.activeStartTime = activeStartTime;
		this.activeEndTime = activeEndTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.repeatType = repeatType;
		this.repeat = repeat;
	}

	public String getActiveEndTime() {
		return this.activeEndTime;
	}

	public String getActiveStartTime() {
		return this.activeStartTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public int getRepeat() {
		return this.repeat;
	}

	public int getRepeatType() {
		return this.repeatType;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public boolean getStatus() {
		return this.status;
	}

	public int getValueId() {
		return this.valueId;
	}
}
