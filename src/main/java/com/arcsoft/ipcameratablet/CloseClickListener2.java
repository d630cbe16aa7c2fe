/*
 * Finishes the settings activity on click, setting the pending flag first so that repeated clicks
 * do nothing.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
	
	final DeviceSettingActivity activity;
	
	CloseClickListener2(DeviceSettingActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		if (!activity.pendingFlag) {
			activity.pendingFlag = true;
			activity.finish();
		}
	}
}
