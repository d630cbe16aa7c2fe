/*
 * Checks with the server that a plan may be bought, before any payment starts. onPreExecute shows
 * a progress circle. doInBackground runs the service check and then the price check. onPostExecute
 * hides the circle and either calls subscribe or shows an error alert.
 */
package com.arcsoft.lecam.amba.purchase;

import android.text.TextUtils;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$14 extends AsyncTask<Void, Integer, Integer> {
	final ServicePurInfo servicePurInfo;
	final DVRPlanActivity dvrPlan;
	String errorString;

	DVRPlanActivity$14(DVRPlanActivity activity, ServicePurInfo sinfo) {
		super();
		dvrPlan = activity;
		servicePurInfo = sinfo;
		errorString = "";
	}

	@Override
	protected Integer doInBackground(Void ... params) {
		Log.i(this.dvrPlan.TAG, "purchase step1 service check start");
		int result = PurchaseManager.serviceCheck(this.dvrPlan.cur_device_id, this.servicePurInfo);
		Log.i(this.dvrPlan.TAG, new StringBuilder().append("purchase step1 service check end, result : ").append(result).toString());
		Log.i(this.dvrPlan.TAG, "purchase step2 service check start");
		// The price check runs only after the service check returns 0, so the code kept in result
		// is the first nonzero one.
		if(result == 0) {
			result = PurchaseManager.priceCheck(this.dvrPlan.cur_device_id, this.servicePurInfo);
		}

		Log.i(this.dvrPlan.TAG, new StringBuilder().append("purchase step2 service check end, result : ").append(result).toString());
		// Nonzero codes are turned into text by LeCamErrorParser; if that text is empty,
		// onPostExecute falls back to the generic unable-to-purchase message.
		if(result != 0) {
			this.errorString = LeCamErrorParser.errorCodeParse(this.dvrPlan, result);
		}

		return Integer.valueOf(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		this.dvrPlan.hideProgressCircle();
		if(result.intValue() == 0) {
			this.dvrPlan.subscribe(this.servicePurInfo);
		} else {
			DVRPlanActivity activity = this.dvrPlan;
			String message;
			if(TextUtils.isEmpty(this.errorString)) {
				message = this.dvrPlan.getString(Res.string.dvr_unable_purchase);
			} else {
				message = this.errorString;
			}

			activity.showAlertDialog(message);
		}
	}

	@Override
	protected void onPreExecute() {
		this.dvrPlan.showProgressCircle(this.dvrPlan.getString(Res.string.dvr_checking_price));
	}
}
