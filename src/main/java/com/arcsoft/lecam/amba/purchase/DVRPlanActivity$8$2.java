/*
 * Contact action of the server-report failure alert; it opens the server URI in a viewer, and does
 * nothing when the URI is null.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.Intent;
import android.net.Uri;

class DVRPlanActivity$8$2 implements Runnable {
	final DVRPlanActivity$8 task;

	DVRPlanActivity$8$2(DVRPlanActivity$8 owner) {
		task = owner;
	}

	
	public void run() {
		Uri uri = PurchaseAddressBuilder.getLecamServerUri();
		if(uri != null) {
			task.dvrPlan.startActivity(new Intent("android.intent.action.VIEW", uri));
		}
	}
}
