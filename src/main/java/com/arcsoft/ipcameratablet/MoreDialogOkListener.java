/*
 * OK-button handler that runs the activity's "more" action if one is set and then dismisses the
 * dialog; with no action set, it only dismisses.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class MoreDialogOkListener implements DialogInterface.OnClickListener {
	final RecordedVideosWithModeActivityEx activity;

	MoreDialogOkListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.moreClickListener != null) {
			activity.moreClickListener.more();
		}

		dialog.dismiss();
	}
}
