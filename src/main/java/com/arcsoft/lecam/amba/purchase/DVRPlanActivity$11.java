/*
 * Loads the device's plan list on a worker thread into mServicePurInfos, sorted by iOrder. It then
 * sets updatePurchaseInfoResult and calls checkUpdateProgress from finally, so the handler hears
 * back even after an exception.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;

import java.util.Collections;

class DVRPlanActivity$11 implements Runnable {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$11(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	
	public void run() {
		try {
			Log.i(this.dvrPlan.TAG, "UpdatePurchasenfo start");
			ServicePurInfo[] infos = PurchaseManager.getPurchaseInfoList(this.dvrPlan.cur_device_id, true);
			// The old list is cleared only when new data arrived, so a null or empty answer keeps
			// the previous plans and marks the load Failed.
			if(infos != null && infos.length > 0) {
				this.dvrPlan.mServicePurInfos.clear();

				for(int i = 0; i < infos.length; ++i) {
					ServicePurInfo info = infos[i];
					Log.e(this.dvrPlan.TAG, new StringBuilder().append("currrent did :").append(this.dvrPlan.cur_device_id).append(" purchase info name : ").append(info.sServiceName).append(" pid: ").append(info.sProductId).append(" dprice : ").append(info.dPrice).append(" status : ").append(info.iStatus).append(" serviceid : ").append(info.iServiceID).append(" stype : ").append(info.sServiceType).append(" sServiceTime : ").append(info.sServiceTime).toString());
					// Keeps plans with status 0 or more, plus the device's current plan whatever
					// its status. Example: with cur_service_id 5, a plan with status -1 and id 5
					// is kept, and one with status -1 and id 6 is dropped.
					if(info.iStatus >= 0 || info.iServiceID == this.dvrPlan.cur_service_id) {
						this.dvrPlan.mServicePurInfos.add(info);
					}
				}

				// PurPriceComparator orders by iOrder ascending, not by price; the adapter shows
				// the plans in this order.
				Collections.sort(this.dvrPlan.mServicePurInfos, new DVRPlanActivity$PurPriceComparator(this.dvrPlan));
				this.dvrPlan.updatePurchaseInfoResult = DVRPlanActivity$UpdateStatus.Success;
			} else {
				this.dvrPlan.updatePurchaseInfoResult = DVRPlanActivity$UpdateStatus.Failed;
				Log.e(this.dvrPlan.TAG, new StringBuilder().append("DVRPlan return null, Last error : ").append(PurchaseManager.getLastError()).toString());
			}
		} catch (Exception e) {
			Log.i(this.dvrPlan.TAG, new StringBuilder().append("UpdatePurchaseInfo occur unexpected error: ").append(e.getMessage()).toString());
			e.printStackTrace();
			// A failed load must still finish, or the progress circle never closes.
			this.dvrPlan.updatePurchaseInfoResult = DVRPlanActivity$UpdateStatus.Failed;
		} finally {
			Log.i(this.dvrPlan.TAG, new StringBuilder().append("UpdatePurchasenfo end: ").append(this.dvrPlan.updatePurchaseInfoResult).toString());
			this.dvrPlan.checkUpdateProgress();
		}
	}
}
