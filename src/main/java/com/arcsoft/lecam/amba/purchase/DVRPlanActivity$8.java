/*
 * Reports a finished in-app purchase to the server, showing a progress circle while it runs.
 * doInBackground finds the plan by SKU, or by next_purchase_id in test mode, and calls
 * updatePayCheck. If that never succeeds, it stores the purchase locally and marks billing as
 * pending. onPostExecute consumes the purchase either way, then refreshes on success, or sets an
 * alarm and offers a retry or a contact page.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.PurchasedInfoHelper;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.amba.data.PurchasedInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$8 extends AsyncTask<Void, Integer, Boolean> {
	final Purchase purchase;
	final Context context;
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$8(DVRPlanActivity activity, Purchase purchase, Context context) {
		super();
		dvrPlan = activity;
		this.purchase = purchase;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void ... params) {
		boolean result = false;
		// In test mode the SKU is the test product, so the plan is looked up by the id the user
		// picked in subscribe.
		ServicePurInfo info = this.dvrPlan.getServiceInfo(this.dvrPlan.bTestPurchase ? this.dvrPlan.next_purchase_id : this.purchase.getSku());
		if(info != null) {
			int count = 0;

			// up to three attempts to report the payment
			for(result = false; count < 3 && result == false; ++count) {
				// Example: false and then true stops after two calls; three false results leave
				// result false. In test mode the receipt text has the test product replaced by
				// next_purchase_id.
				result = PurchaseManager.updatePayCheck(this.dvrPlan.cur_device_id, info, this.dvrPlan.bTestPurchase ? this.purchase.getOriginalJson().replace("android.test.purchased", this.dvrPlan.next_purchase_id) : this.purchase.getOriginalJson());
			}
		}

		// Also reached with no call at all when no loaded plan matched, since result is never set
		// in that case.
		if(result == false) {
			Log.e(this.dvrPlan.TAG, "updatePayCheck failed!!!!!!!");
			SharedPreferences prefs = this.dvrPlan.getSharedPreferences("ArcIPCam", 0);
			// The stored record carries the username saved in this preferences file, or an empty
			// string when none is saved.
			String user = prefs.getString("com.DXGTech.SeeingCloud.username", "");
			// info is null when the SKU matched no loaded plan; the record then keeps service id -1.
			PurchasedInfo purchasedInfo = PurchaseUtils.formatPurchasedInfo("", user, this.dvrPlan.cur_device_id, info == null ? -1 : info.iServiceID, this.dvrPlan.bTestPurchase ? this.purchase.getOriginalJson().replace("android.test.purchased", this.dvrPlan.next_purchase_id) : this.purchase.getOriginalJson());
			PurchasedInfoHelper.insertPurchasedInfo(this.context.getContentResolver(), purchasedInfo);
			PurchaseUtils.setBillingPendingStatus(this.context);
		}

		return Boolean.valueOf(result);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		this.dvrPlan.hideProgressCircle();
		// Consumption runs whatever the server said; a failed report then survives only in the
		// stored record and the pending flag.
		this.dvrPlan.mHelper.consumeAsync(this.purchase, null);
		if(success.booleanValue()) {
			this.dvrPlan.refresh(true);
		} else {
			// The alert's positive action runs $8$1 and its negative action runs $8$2.
			PurchaseUtils.setAlarm(this.context);
			Context ctx = this.context;
			String message = this.dvrPlan.getString(Res.string.dvr_updateserver_failed);
			int positiveText = Res.string.try_again;
			int negativeText = Res.string.contact_us;
			Runnable retry = new DVRPlanActivity$8$1(this);
			PurchaseUtils.showAlertDialog(ctx, message, positiveText, negativeText, retry, new DVRPlanActivity$8$2(this));
		}
	}

	@Override
	protected void onPreExecute() {
		this.dvrPlan.showProgressCircle(this.dvrPlan.getString(Res.string.dvr_updateserver));
	}
}
