package com.arcsoft.data.model;

import android.database.Cursor;

/**
 * One date group of the recorded-media list: a row of MediaQuery's group queries (_id, gpdate,
 * count(*), thumbpath, ...). The phone screens read it as a record.item.DataItem (title and kind),
 * the tablet screens as a media.model.DataItem (date and count); both name the same two values.
 */
public class MediaRecord implements java.io.Serializable, com.arcsoft.record.item.DataItem,
		com.arcsoft.media.model.DataItem {

	/**
	 * The group's date, "yyyy/MM/dd".
	 */
	private final String date;

	/**
	 * Number of records on that date.
	 */
	private final int count;

	/**
	 * Reads the current row of a group cursor; columns that are null or absent keep empty
	 * values.
	 */
	public MediaRecord(Cursor groupRow) {
		// Column 1 is gpdate and column 2 is count(*) of the group query; the _id in column 0 is
		// not kept.
		date = readString(groupRow, 1);
		// The count is read as a long and narrowed to int.
		count = (int) readLong(groupRow, 2);
	}

	/**
	 * An absent or null column reads as 0 rather than throwing.
	 */
	private static long readLong(Cursor cursor, int column) {
		return column < cursor.getColumnCount() && !cursor.isNull(column) ? cursor.getLong(column) : 0;
	}

	private static String readString(Cursor cursor, int column) {
		return column < cursor.getColumnCount() && !cursor.isNull(column) ? cursor.getString(column) : null;
	}

	@Override
	public String getTitle() {
		return date;
	}

	@Override
	public int getKind() {
		// The phone screens read the group's record count through getKind.
		return count;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public int getCount() {
		return count;
	}
}
