/*
 * Purchase callback that ignores subscription results. A newly subscribed plan is stored on the
 * activity along with its service id, and then the activity re-checks the DVR plan.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.lecam.ServicePurInfo;

class ServicePurchaseListener implements PurchaseCallback {
	final RecordedVideosWithModeActivityEx activity;

	ServicePurchaseListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribeResult(boolean result) {

	}

	@Override
	public void onPlanSubscribed(ServicePurInfo servicePurInfo) {
		activity.servicePurInfo = servicePurInfo;
		activity.dvrServiceId = servicePurInfo.iServiceID;
		activity.checkDvrPlan();
	}
}
