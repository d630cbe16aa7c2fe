/*
 * OK-button listener for the holo-themed alert used from API level 11 on; dismissing the
 * non-cancelable dialog is its only action.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.DialogInterface;

class DVRPlanActivity$13 implements DialogInterface.OnClickListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$13(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	@Override 
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
