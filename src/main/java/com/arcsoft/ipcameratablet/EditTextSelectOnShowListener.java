/*
 * When its dialog appears, feeds the field a synthetic press and release and then selects all of
 * its text, so typing replaces the current value.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

class EditTextSelectOnShowListener implements DialogInterface.OnShowListener {
	final EmailSettingPage page;
	final android.widget.EditText input;

	EditTextSelectOnShowListener(EmailSettingPage p,
			android.widget.EditText i) {
		page = p;
		input = i;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Both events use one point, 5 pixels past the field's getLeft() and getTop(), with the
		// current uptime as down and event time.
		input.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, input
						.getLeft()
						+ 5, input.getTop()
						+ 5, 0));
		input.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, input
						.getLeft()
						+ 5, input.getTop()
						+ 5, 0));
		input.selectAll();
	}
}
