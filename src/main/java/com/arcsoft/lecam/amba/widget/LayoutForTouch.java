package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that shows each touch event to its registered listeners before dispatching it
 * as usual, so a player can watch taps on its whole surface without taking them from the buttons.
 */
public class LayoutForTouch extends RelativeLayout {

	private final List<LayoutForTouch$ITouchListener> listeners = new ArrayList<LayoutForTouch$ITouchListener>();

	public LayoutForTouch(Context context) {
		super(context);
	}

	public LayoutForTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutForTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A listener registered twice is told once.
	 */
	public void registerListener(LayoutForTouch$ITouchListener listener) {
		// Null listeners and listeners already registered are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(LayoutForTouch$ITouchListener listener) {
		// Removing a listener that is not registered does nothing.
		listeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Iterates over a copy, so a listener may unregister itself or others during the call
		// without a ConcurrentModificationException.
		for (LayoutForTouch$ITouchListener l : new ArrayList<LayoutForTouch$ITouchListener>(listeners)) {
			l.onDispatchTouchEvent(ev);
		}
		// Listeners cannot consume the event; it is always dispatched as usual afterwards.
		return super.dispatchTouchEvent(ev);
	}
}
