package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, for instance while a drawer or a calendar lies
 * over it. Paging by setCurrentItem still works while swiping is off.
 */
public class CancelableViewPager extends ViewPager {

	/**
	 * Swiping is on by default.
	 */
	private boolean scanScroll = true;

	public CancelableViewPager(Context context) {
		super(context);
	}

	public CancelableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param enable false stops the pager from taking touch events for swiping.
	 */
	public void setScanScroll(boolean enable) {
		this.scanScroll = enable;
	}

	public boolean isScanScroll() {
		return scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scanScroll) {
			// Returning false leaves the touch to the children, so pages stay usable while swiping
			// is off.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scanScroll) {
			// False again, so the pager never starts a drag of its own either.
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
