package com.arcsoft.media.util;

import android.database.Cursor;

import com.arcsoft.data.model.MediaRecord;
import com.arcsoft.media.model.DataItem;

/**
 * Reads date groups of the recorded-media list for the tablet screens.
 */
public class DataItemParser {

	/**
	 * The group at the cursor's current row, a MediaRecord.
	 */
	public static DataItem parse(Cursor groupCursor) {
		// Move the cursor to the group's row first. Each call builds a new MediaRecord.
		return new MediaRecord(groupCursor);
	}
}
