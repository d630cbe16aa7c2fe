/*
 * Click handler for the EULA screen that finishes the activity only when the clicked view is the
 * back logo; other views are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class EulaBackClickListener implements View.OnClickListener {
	final EULATabletActivity activity;
	
	EulaBackClickListener(EULATabletActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emergency_back_logo) {
			activity.finish();
		}
	}
}
