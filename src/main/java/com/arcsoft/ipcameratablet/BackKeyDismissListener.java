/*
 * Dialog key listener that swallows back-key events whose repeat count is zero, so the dialog's
 * own back handling does not run for them.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final RecordedVideosWithModeActivityEx activity;

	BackKeyDismissListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the key as handled; back events with a repeat count above zero and
		// all other keys return false and reach the dialog's normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
}
