/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final RecordedVideosWithModeActivityEx activity;

	DialogCancelListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
