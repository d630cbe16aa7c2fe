/*
 * When the dialog is shown, gives the EditText a synthetic tap, a down event followed by an up
 * event 5 pixels inside its left and top edges, and then selects all of its text. Both events use
 * the current uptime as down time and event time, with no meta state.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class SelectAllOnShowListener2 implements DialogInterface.OnShowListener {
	final SettingTabletActivity activity;
	final EditText editText;

	SelectAllOnShowListener2(SettingTabletActivity a, EditText e) {
		this.activity = a;
		this.editText = e;
	}

	@Override
	public void onShow(DialogInterface dialog) {

		editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				editText.getLeft() + 5, editText.getTop() + 5, 0));
		editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				editText.getLeft() + 5, editText.getTop() + 5, 0));
		editText.selectAll();
	}

}
