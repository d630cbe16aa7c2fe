package com.arcsoft.record.item;

/**
 * A date group of the recorded-media list as the phone screens read it.
 */
public interface DataItem {

	/**
	 * The group's date, "yyyy/MM/dd".
	 */
	String getTitle();

	/**
	 * Number of records in the group.
	 */
	int getKind();
}
