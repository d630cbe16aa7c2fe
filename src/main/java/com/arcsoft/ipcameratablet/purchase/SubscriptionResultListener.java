package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.ServicePurInfo;

/**
 * Result of a subscription started from the expiry warning. The plan dialog has then done its
 * job, so the helper lets go of it; the player learns the new plan from the server the next time
 * it loads the camera's DVR info.
 */
class SubscriptionResultListener implements PurchaseCallback {
	final DvrSubscriptionHelper helper;

	SubscriptionResultListener(DvrSubscriptionHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPlanSubscribed(ServicePurInfo servicePurInfo) {
		// Clearing the field is the only effect here; nothing in this method dismisses the dialog.
		helper.dialog = null;
	}

	/**
	 * A false result leaves helper.dialog as it was.
	 */
	@Override
	public void onSubscribeResult(boolean result) {
	}
}
