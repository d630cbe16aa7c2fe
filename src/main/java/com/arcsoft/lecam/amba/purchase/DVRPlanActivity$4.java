/*
 * Handles the end of billing setup. On failure the purchase type becomes 8192, so subscribe uses
 * the web page. On success the owned items are queried.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;

class DVRPlanActivity$4 implements IabHelper.OnIabSetupFinishedListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$4(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onIabSetupFinished(IabResult result) {
		if(!result.isSuccess()) {
			this.dvrPlan.cur_purchase_type = 8192;
		} else {
			this.dvrPlan.mHelper.queryInventoryAsync(this.dvrPlan.mGotInventoryListener);
		}
	}
}
