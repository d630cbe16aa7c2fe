/*
 * OK-button listener for the alert built below API level 11; the dialog is not cancelable, so this
 * dismiss is the way to close it.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.DialogInterface;

class DVRPlanActivity$12 implements DialogInterface.OnClickListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$12(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	@Override 
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
