/*
 * Starts the logout: it clears the login and password-changing flags, shows a logging-out progress
 * message, then calls UPNSManager with 2 and 1 and leaves the result to LogoutUpnsCallback.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;

class LogoutClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	LogoutClickListener(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.isLoginInProgress = false;
		activity.isPasswordChanging = false;
		activity.showProgress(R.string.logging_out);
		UPNSManager.enableSubscriptionAll(activity.getBaseContext(),
				2, 1,
				new LogoutUpnsCallback(this));
	}
}
