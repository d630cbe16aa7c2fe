/*
 * Retry action of the server-report failure alert; it runs invokeCompletePurchaseAsy with the
 * context the $8 task was given.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.utils.PurchaseUtils;

class DVRPlanActivity$8$1 implements Runnable {
	final DVRPlanActivity$8 task;

	DVRPlanActivity$8$1(DVRPlanActivity$8 owner) {
		task = owner;
	}

	
	public void run() {
		PurchaseUtils.invokeCompletePurchaseAsy(task.context);
	}
}
