/*
 * Listener for finished consumption that only logs the purchase and the result; a failure ends the
 * call with no further action.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Purchase;

class DVRPlanActivity$7 implements IabHelper.OnConsumeFinishedListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$7(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.d(this.dvrPlan.TAG, new StringBuilder().append("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result).toString());
		// Only a successful result logs the end of the flow.
		if(!result.isFailure()) {
			Log.d(this.dvrPlan.TAG, "End consumption flow.");
		}
	}
}
