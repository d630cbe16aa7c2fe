/*
 * Handles the result of an in-app purchase flow. Failures may show an alert and may trigger
 * consumption of the pending product. A success is handed to updateLecamServer to report the
 * purchase to the server.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$6 implements IabHelper.OnIabPurchaseFinishedListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$6(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.e(this.dvrPlan.TAG, new StringBuilder().append("Purchase finished: ").append(result).toString());
		if(result.isFailure()) {
			// Every failure except response -1005 shows the purchase-failed alert.
			if(result.getResponse() != -1005) {
				DVRPlanActivity activity = this.dvrPlan;
				activity.showAlertDialog(this.dvrPlan.getString(Res.string.dvr_purchase_failed));
			}

			// Response 7 also starts consuming next_purchase_id, which subscribe set before the
			// flow began.
			if(result.getResponse() == 7) {
				this.dvrPlan.mHelper.consumeAsync(this.dvrPlan.next_purchase_id);
			}
		} else {
			Log.e(this.dvrPlan.TAG, new StringBuilder().append("Purchase successful. purchase: ").append(purchase.toString()).append(" next purchase id : ").append(this.dvrPlan.next_purchase_id).toString());
			this.dvrPlan.updateLecamServer(this.dvrPlan, purchase);
		}
	}
}
