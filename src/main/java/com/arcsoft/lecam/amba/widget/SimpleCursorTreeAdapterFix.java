package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

/**
 * The base of the recorded-video date lists: a SimpleCursorTreeAdapter (groups are days, children
 * the videos of a day) whose group cursor may be null while the first query runs, and which
 * tolerates groups whose child cursor was closed by a newer query.
 */
public abstract class SimpleCursorTreeAdapterFix extends SimpleCursorTreeAdapter {

	public SimpleCursorTreeAdapterFix(Context context, Cursor cursor, int groupLayout, String[] groupFrom,
			int[] groupTo, int childLayout, String[] childFrom, int[] childTo) {
		super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every IllegalStateException from the base count is caught, not only one from a closed
		// cursor. Other exceptions still propagate.
		try {
			return super.getChildrenCount(groupPosition);
		} catch (IllegalStateException e) {
			// The child cursor was closed under us; the group shows as empty until requeried.
			return 0;
		}
	}
}
