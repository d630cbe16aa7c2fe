/*
 * Keeps the page indicator in step with the gallery by passing each newly selected position to
 * setInds; clearing the selection changes nothing.
 */
package com.arcsoft.lecam.amba.purchase;

import android.view.View;
import android.widget.AdapterView;

class DVRPlanActivity$3 implements AdapterView.OnItemSelectedListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$3(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		this.dvrPlan.setInds(position);
	}

	
	public void onNothingSelected(AdapterView parent) {}
}
