/*
 * Click handler that opens the camera list dialog anchored at the clicked view and reports the
 * choice to the activity's ipCameraListener.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class MenuShowClickListener implements View.OnClickListener {
	final RecordedVideosWithModeActivityEx activity;

	MenuShowClickListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ipCameraListDialog.show(v, activity.ipCameraListener);
	}
}
