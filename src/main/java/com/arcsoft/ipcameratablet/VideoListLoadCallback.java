/*
 * Plan-load callback whose field named activity holds the MoreLoadingListener, through which it
 * reaches the activity. Unless the activity was destroyed, it stores the service info and plans,
 * even on failure. It then sends message 2 with arg1 set to 1 on success or -1 on failure.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.ipcameratablet.purchase.PlanLoadListener;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;

import java.util.List;

class VideoListLoadCallback implements PlanLoadListener {
	final MoreLoadingListener activity;

	VideoListLoadCallback(MoreLoadingListener activity) {
		this.activity = activity;
	}

	@Override
	public void onPlanLoaded(boolean result, DeviceInfo info, ServicePurInfo servicePurInfo, List plans) {
		if (RecordedVideosWithModeActivityEx.sActivityDestroyed)
			return;

		activity.activity.servicePurInfo = servicePurInfo;
		activity.activity.planList = plans;

		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = result ? 1 : -1;
		activity.activity.handler.sendMessage(msg);
	}
}
