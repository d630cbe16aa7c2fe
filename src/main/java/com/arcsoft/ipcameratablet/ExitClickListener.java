/*
 * Click handler that finishes the settings activity. The shared hasFinished flag, also checked by
 * LogoutReceiver, keeps finish() from being called a second time.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	ExitClickListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasFinished) {
			activity.hasFinished = true;
			activity.finish();
		}
	}
}
