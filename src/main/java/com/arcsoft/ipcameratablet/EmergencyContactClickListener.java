/*
 * Click handler that opens EmergencyContactActivity from the settings activity with an explicit
 * intent that carries no extras, whatever view was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.EmergencyContactActivity;

class EmergencyContactClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	EmergencyContactClickListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				EmergencyContactActivity.class));
	}
}
