/*
 * Runnable that purges entries for missing media files and asks CloudVideoManager for the current
 * camera's recorded videos. It then shows a loading indicator, which RecordedVideosReceiver
 * dismisses when a video changed, completed or failed broadcast arrives.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.cloud.CloudVideoManager;
import com.arcsoft.lecam.common.Res;

class LoadVideosRunnable implements Runnable {
	final RecordedVideosWithModeActivityEx activity;

	LoadVideosRunnable(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MediaQuery.deleteMissingFiles(activity.context);
		CloudVideoManager.getRecordedVideo(activity.getApplicationContext(), activity.macId, null);
		activity.showLoading(null, activity.getString(Res.string.loading_message), false);
	}
}
