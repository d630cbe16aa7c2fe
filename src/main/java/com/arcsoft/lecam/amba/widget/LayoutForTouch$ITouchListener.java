package com.arcsoft.lecam.amba.widget;

import android.view.MotionEvent;

/**
 * Sees every touch event that reaches a LayoutForTouch, before its children do.
 */
public interface LayoutForTouch$ITouchListener {
	/**
	 * Runs before dispatch on every event. It cannot consume or stop the event.
	 */
	void onDispatchTouchEvent(MotionEvent event);
}
