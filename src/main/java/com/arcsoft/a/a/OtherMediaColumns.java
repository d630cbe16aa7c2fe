package com.arcsoft.a.a;

/**
 * Column set of the recorded-media list for other media (media type 3 of MediaMockCursorImpl):
 * all media share the recordvideo table, so the columns are those of VideoColumns.
 */
public final class OtherMediaColumns {

	/**
	 * The same array object as VideoColumns.COLUMNS, so changing an element changes both sets.
	 */
	public static final String[] COLUMNS = VideoColumns.COLUMNS;

	private OtherMediaColumns() {
	}
}
