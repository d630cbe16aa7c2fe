package com.arcsoft.a.a;

/**
 * Column set of the recorded-media list for other media (media type 3 of MediaMockCursorImpl):
 * all media share the recordvideo table, so the columns are those of d.
 */
public final class c {

	/**
	 * This is the same array as d.a; an element written through either name shows in both.
	 */
	public static final String[] a = d.a;

	private c() {
	}
}
