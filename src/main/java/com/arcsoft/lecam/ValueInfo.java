/*
 * One schedule entry, holding an ID, an on/off flag, repeat values, and start and end times stored
 * as strings.
 */
package com.arcsoft.lecam;

public class ValueInfo {
	public int iValueId;
	public boolean bStatus;
	public int iRepeat;
	public int iRepeatType;
	public String sStartTime;
	public String sEndTime;
	public String sActiveStartTime;
	public String sActiveEndTime;
	public ValueInfo() {
		
	}
}
