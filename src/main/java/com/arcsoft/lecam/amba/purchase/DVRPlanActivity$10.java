/*
 * Loads the device's current plan on a worker thread and stores it in cur_dvr_planInfo. It sets
 * updateServiceInfoResult before the finally block runs checkUpdateProgress. The outcome depends
 * on serviceId: a positive id is fetched and formatted, and 0 yields a zero-price plan with id 0
 * that counts as success. A negative id yields a placeholder with id -1 that counts as failure.
 * updateServiceInfo marks the status Progressing before starting this, so the completion check
 * waits for it.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

class DVRPlanActivity$10 implements Runnable {
	final DVRPlanActivity dvrPlan;
	final int serviceId;

	DVRPlanActivity$10(DVRPlanActivity activity, int i) {
		dvrPlan = activity;
		serviceId = i;
	}

	
	public void run() {
		try {
			Log.i(this.dvrPlan.TAG, "UpdateServiceInfo start");
			if(this.serviceId > 0) {
				ServicePurInfo info = PurchaseUtils.formatPurInfo(PurchaseManager.getServiceInfo(this.serviceId));
				// A null result from the fetch or from the formatting gives the same -1
				// placeholder as a negative id, and marks the load Failed.
				if(info != null) {
					this.dvrPlan.cur_dvr_planInfo = info;
					this.dvrPlan.updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Success;
				} else {
					this.dvrPlan.cur_dvr_planInfo = new ServicePurInfo();
					this.dvrPlan.cur_dvr_planInfo.iServiceID = -1;
					this.dvrPlan.cur_dvr_planInfo.dPrice = 0.0;
					this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
					this.dvrPlan.cur_dvr_planInfo.sProductId = " ";
					this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
					this.dvrPlan.updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Failed;
				}
			} else if(this.serviceId == 0) {
				this.dvrPlan.cur_dvr_planInfo = new ServicePurInfo();
				this.dvrPlan.cur_dvr_planInfo.iServiceID = this.serviceId;
				this.dvrPlan.cur_dvr_planInfo.dPrice = 0.0;
				this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
				this.dvrPlan.cur_dvr_planInfo.sProductId = " ";
				this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
				this.dvrPlan.updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Success;
			} else {
				this.dvrPlan.cur_dvr_planInfo = new ServicePurInfo();
				this.dvrPlan.cur_dvr_planInfo.iServiceID = -1;
				this.dvrPlan.cur_dvr_planInfo.dPrice = 0.0;
				this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
				this.dvrPlan.cur_dvr_planInfo.sProductId = " ";
				this.dvrPlan.cur_dvr_planInfo.sServiceName = " ";
				this.dvrPlan.updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Failed;
			}
		} catch (Exception e) {
			Log.i(this.dvrPlan.TAG, new StringBuilder().append("UpdateServiceInfo occur unexpected error: ").append(e.getMessage()).toString());
			e.printStackTrace();
			// A failed load must still finish, or the progress circle never closes.
			this.dvrPlan.updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Failed;
		} finally {
			// Runs even after an exception, so the completion check always happens.
			Log.i(this.dvrPlan.TAG, new StringBuilder().append("UpdateServiceInfo end: ").append(this.dvrPlan.updateServiceInfoResult).toString());
			this.dvrPlan.checkUpdateProgress();
		}
	}
}
