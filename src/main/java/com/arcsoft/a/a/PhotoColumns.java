package com.arcsoft.a.a;

/**
 * Column set of the recorded-media list for photos (media type 1 of MediaMockCursorImpl):
 * photos and videos share the recordvideo table, so the columns are those of VideoColumns.
 */
public final class PhotoColumns {

	/**
	 * The same array object as VideoColumns.COLUMNS, so photo cursors get the video column order.
	 */
	public static final String[] COLUMNS = VideoColumns.COLUMNS;

	private PhotoColumns() {
	}
}
