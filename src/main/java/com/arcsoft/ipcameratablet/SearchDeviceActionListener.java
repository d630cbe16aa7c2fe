/*
 * Handles the activity's main button according to activity.state. In states 1001 to 1003, when the
 * AppSetting flags allow, it hands the current state to dispatchState. Otherwise it shows a
 * progress dialog and then either logs in to the cloud when Cloud_Status is 0 or 2, with a
 * callback that continues to downloadDeviceConfig, or calls downloadDeviceConfig directly. State
 * 1004 starts updating the found devices, or opens the next activity when none were found.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class SearchDeviceActionListener implements View.OnClickListener{
	final SearchDeviceTabletActivity activity;
	SearchDeviceActionListener(SearchDeviceTabletActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {		
		switch (activity.state) {
		case 1001:
			if (AppSetting.SUPPORTCONFIGWIFI
					|| AppSetting.SUPPORTCONFIGSTORAGE
					|| AppSetting.APP_SOLUTION == 2) {
				if (activity.devices.size() > 0) {
					// The time-zone sync only talks to the first found device and runs as a
					// separate task alongside dispatchState.
					new TimeZoneSyncTask(this).execute((Void[]) null);
				}
				activity.dispatchState(activity.state);
			} else {
				activity.showProgressDialog(null,
						activity.getString(Res.string.msg_22));
				if (ASCManager.Cloud_Status == 0
						|| ASCManager.Cloud_Status == 2) {
					boolean login = ASCManager.Login(activity, activity.username,
							activity.password, activity.cloudToken, new CloudLoginCallbackFirst(this));
					// When Login returns false, this branch closes the dialog, shows a long toast
					// and still opens the next activity.
					if (!login) {
						activity.dismissProgress();
						SystemUtils.showLongToast(activity.getBaseContext(),
								activity.getString(Res.string.msg_25));
						activity.openNextActivity();
					}
				} else {
					activity.downloadDeviceConfig();
				}
			}
			break;
		case 1002:
			if (AppSetting.SUPPORTCONFIGSTORAGE
					|| AppSetting.APP_SOLUTION == 2) {
				activity.dispatchState(activity.state);
			} else {
				activity.showProgressDialog(null,
						activity.getString(Res.string.msg_22));
				if (ASCManager.Cloud_Status == 0
						|| ASCManager.Cloud_Status == 2) {
					ASCManager.Login(activity, activity.username,
							activity.password, activity.cloudToken, new CloudLoginCallbackSecond(this));
				} else {
					activity.downloadDeviceConfig();
				}
			}
			break;
		case 1003:
			// In change-storage mode the button only closes the activity; the finished flag makes
			// finish() run once even if the button is tapped again.
			if (activity.changeStorageMode) {
				if (!activity.finished) {
					activity.finished = true;
					activity.finish();
				}
				return;
			}

			activity.showProgressDialog(null,
					activity.getString(Res.string.msg_22));
			if (ASCManager.Cloud_Status == 0 || ASCManager.Cloud_Status == 2) {
				ASCManager.Login(activity, activity.username,
						activity.password, activity.cloudToken, new CloudLoginCallbackThird(this));
			} else {
				activity.downloadDeviceConfig();
			}
			break;
		case 1004:
			if(activity.devices.size() > 0){
				activity.startUpdateDevices();
				// Cloud login is requested only when P2pManager reports no current login.
				if (!P2pManager.isLogin())
					activity.loginCloud();
			}else{
				activity.openNextActivity();
			}
			break;
		}
	}
}
