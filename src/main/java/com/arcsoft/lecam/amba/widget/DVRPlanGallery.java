package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The plan gallery of the DVR plan screens: a Gallery in which one fling moves exactly one plan
 * card, left or right, instead of scrolling freely past several.
 */
@SuppressWarnings("deprecation")
public class DVRPlanGallery extends Gallery {

	public DVRPlanGallery(Context context) {
		super(context);
	}

	public DVRPlanGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DVRPlanGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe to the left (finger moving left) shows the next plan.
		int keyCode = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A fling that ends right of its start sends DPAD_LEFT, and any other fling sends
		// DPAD_RIGHT. One key moves one card.
		onKeyDown(keyCode, null);
		// Returning true keeps Gallery's own fling from scrolling on past further cards.
		return true;
	}

	private static boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// False when either event is null.
		return e1 != null && e2 != null && e2.getX() > e1.getX();
	}
}
