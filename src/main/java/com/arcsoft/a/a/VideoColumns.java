package com.arcsoft.a.a;

/**
 * Column set of the recorded-media list for videos (media type 2 of MediaMockCursorImpl):
 * the recordvideo columns in the order MediaQuery.readRecordVideo reads them, so placeholder
 * cursors line up with real ones.
 */
public final class VideoColumns {

	/**
	 * Keep this order the same as MediaQuery.readRecordVideo. The photo and other-media sets share
	 * this array, so any change applies to them too.
	 */
	public static final String[] COLUMNS = { "_id", "name", "macid", "macname",
			"nasid", "nasname", "duration", "filesize", "originapath",
			"starttime", "helppath", "thumbpath", "mode", "itemid", "version",
			"timezone", "filetype" };

	private VideoColumns() {
	}
}
