package com.arcsoft.record.helper;

import android.database.Cursor;

import com.arcsoft.data.model.MediaRecord;
import com.arcsoft.record.item.DataItem;

/**
 * Reads date groups of the recorded-media list for the phone screens.
 */
public class RecordHelper {

	/**
	 * The group at the cursor's current row, a MediaRecord.
	 */
	public static DataItem asDataItem(Cursor groupCursor) {
		// Move the cursor to the group's row first. Each call builds a new MediaRecord.
		return new MediaRecord(groupCursor);
	}
}
