/*
 * Callback for the DVR plan check. Unless the activity has asked to exit, it records the returned
 * service id and posts message 3 to the activity's handler.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;

class DvrPlanCompletedCallback implements CheckDvrPlanTask.CheckDvrPlanTaskCallback {
	final RecordedVideosWithModeActivityEx activity;

	DvrPlanCompletedCallback(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(DeviceInfo info) {
		if (activity.exitRequested)
			return;

		activity.dvrServiceId = info.iServiceID;
		activity.handler.sendEmptyMessage(3);
	}
}
