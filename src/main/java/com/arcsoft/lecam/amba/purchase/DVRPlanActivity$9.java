/*
 * Fetches the device record on a worker thread when refreshData cannot rely on the intent data. On
 * success it stores the service id, starts the plan and plan-list loads, and stores the trimmed
 * start and end times and the auto-pay flag. On failure it ends the refresh at once.
 */
package com.arcsoft.lecam.amba.purchase;

import android.os.Message;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;

class DVRPlanActivity$9 implements Runnable {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$9(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void run() {
		DeviceInfo deviceInfo = PurchaseManager.getDeviceInfoByDid(this.dvrPlan.cur_device_id, true);
		if(deviceInfo != null) {
			Log.i(this.dvrPlan.TAG, new StringBuilder().append("current camera is stand by : ").append(deviceInfo.iStandby).append(" cur_service_id : ").append(this.dvrPlan.cur_service_id).toString());
			// The fetched service id replaces the intent value before the two loads start; both
			// loads report through checkUpdateProgress.
			this.dvrPlan.cur_service_id = deviceInfo.iServiceID;
			this.dvrPlan.updateServiceInfo(this.dvrPlan.cur_service_id);
			this.dvrPlan.updatePurchaseInfo();
			this.dvrPlan.cur_dvr_plan_start = deviceInfo.sStartTime;
			if(this.dvrPlan.cur_dvr_plan_start != null) {
				// Each time keeps only its first space-separated token, as in refreshData.
				// Example: "123 456" becomes "123".
				String[] startParts = this.dvrPlan.cur_dvr_plan_start.split(" ");
				if(startParts.length > 0) {
					this.dvrPlan.cur_dvr_plan_start = startParts[0];
				}
			}

			this.dvrPlan.cur_dvr_plan_end = deviceInfo.sEndTime;
			if(this.dvrPlan.cur_dvr_plan_end != null) {
				String[] endParts = this.dvrPlan.cur_dvr_plan_end.split(" ");
				if(endParts.length > 0) {
					this.dvrPlan.cur_dvr_plan_end = endParts[0];
				}
			}

			this.dvrPlan.cur_autopayment = deviceInfo.iAutoPayment;
		} else {
			// A null device record ends the refresh as a failure; arg1 -1 makes the handler show
			// the failure alert.
			Log.i(this.dvrPlan.TAG, "DVRPlan refresh completed");
			Message message = Message.obtain();
			message.what = 4097;
			message.arg1 = -1;
			message.arg2 = -1;
			this.dvrPlan.handler.sendMessage(message);
		}
	}
}
