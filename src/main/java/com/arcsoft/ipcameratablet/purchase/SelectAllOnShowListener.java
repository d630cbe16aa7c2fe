/*
 * When a dialog appears, sends a simulated tap to its text field and then selects all of the
 * field's text, so the field behaves as if tapped and typing replaces the whole value.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class SelectAllOnShowListener implements DialogInterface.OnShowListener {
	final DeviceSettingView owner;
	final EditText editText;
	
	SelectAllOnShowListener(DeviceSettingView owner, EditText editText){
		this.owner = owner;
		this.editText = editText;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// A down event and then an up event are sent at one point, offset 5 pixels from getLeft
		// and getTop.
		this.editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, this.editText.getLeft() + 5,
				this.editText.getTop() + 5, 0));
		this.editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, this.editText.getLeft() + 5,
				this.editText.getTop() + 5, 0));
		editText.selectAll();
	}
}
