package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable date list of the recorded-video pages (groups are days, children the videos of a
 * day). Callers jump to a day with setSelectedGroup.
 */
public class XListView extends ExpandableListView {

	/**
	 * Only the standard constructors, so it behaves as a plain ExpandableListView that layouts can
	 * inflate by this name.
	 */
	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
