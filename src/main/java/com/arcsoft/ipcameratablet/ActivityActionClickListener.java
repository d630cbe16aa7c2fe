/*
 * Click handler that only asks the settings activity to show its change-password dialog, whatever
 * view was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	ActivityActionClickListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showChangePasswordDialog();
	}
}
