/*
 * Footer callbacks for the recorded-video list. loading() shows or hides the activity's loading
 * indicator with the given message. more() shows the indicator and refreshes the device plan; the
 * result comes back through VideoListLoadCallback, which posts to the activity's handler.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.purchase.DevicePlanLoader;
import com.arcsoft.lecam.amba.ui.RecordedVideoFooter;
import com.arcsoft.lecam.common.Res;

class MoreLoadingListener implements RecordedVideoFooter.MoreClickListener {
	final RecordedVideosWithModeActivityEx activity;

	MoreLoadingListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void loading(boolean isLoading, int messageId) {
		if (isLoading) {
			activity.showLoading(null, activity.getString(messageId), false);
		} else {
			activity.dismissLoading();
		}
	}

	@Override
	public void more() {
		activity.showLoading(null, activity.getString(Res.string.loading_message), false);
		DevicePlanLoader planloader = new DevicePlanLoader(activity.macId, activity.deviceId, new VideoListLoadCallback(this));
		planloader.refresh();
	}
}
