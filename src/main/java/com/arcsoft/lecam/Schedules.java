/*
 * Holds an on/off status flag and an array of ValueInfo schedule entries.
 */
package com.arcsoft.lecam;

public class Schedules {
	public boolean bStatus;
	public ValueInfo [] valueList;
	public Schedules() {
		
	}
}
