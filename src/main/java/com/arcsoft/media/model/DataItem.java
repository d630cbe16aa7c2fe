package com.arcsoft.media.model;

/**
 * A date group of the recorded-media list as the tablet screens read it.
 */
public interface DataItem {

	/**
	 * The group's date, "yyyy/MM/dd".
	 */
	String getDate();

	/**
	 * Number of records in the group.
	 */
	int getCount();
}
