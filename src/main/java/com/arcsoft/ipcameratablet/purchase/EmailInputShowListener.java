/*
 * Runs when an add or edit dialog appears, giving its input field focus and selecting the
 * prefilled text so typing replaces it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class EmailInputShowListener implements DialogInterface.OnShowListener {
	final EmailPopup popup;
	final EditText input;

	EmailInputShowListener(EmailPopup popup, EditText input) {
		this.popup = popup;
		this.input = input;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// simulate a tap on the field so it takes focus, then select its text
		input.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0,
				input.getLeft() + 5, input.getTop() + 5, 0));
		// The up event (action 1) follows the down event (action 0) at the same point, five pixels
		// in from the field's left and top edges, which completes the tap.
		input.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1,
				input.getLeft() + 5, input.getTop() + 5, 0));
		input.selectAll();
	}
}
