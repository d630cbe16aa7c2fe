/*
 * Receives the broadcasts that report the logout stages and the closing of activities, and updates
 * the settings activity's shared flags, dialogs and typed fields from them. The two
 * logout-completed actions are handled in the same way. Any action not listed here is ignored.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;

class LogoutReceiver extends BroadcastReceiver {
	final SettingTabletActivity activity;

	LogoutReceiver(SettingTabletActivity a) {
		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.logoutcompleted")) {
			Log.e("SettingActivitiy", "receiver RTSP-P2PLogout broadcast");
			activity.isLoginInProgress = true;
			// Returning to login happens only while all three typed fields are non-empty. Because
			// they are cleared afterwards, a repeat of either logout broadcast only sets the flag
			// again.
			if (!TextUtils.isEmpty(activity.accountName)
					&& !TextUtils.isEmpty(activity.password) && !TextUtils.isEmpty(activity.storageName)) {
				activity.dismissProgress();
				// infoDialog is set to null after it is dismissed, so the activity keeps no
				// reference to the closed dialog.
				if (activity.infoDialog != null) {
					activity.infoDialog.dismiss();
					activity.infoDialog = null;
				}
				activity.accountName = activity.password = activity.storageName = "";
				activity.returnToLogin();
			}
		} else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpnsLogoutCompleted")) {
			Log.e("SettingActivitiy", "receiver UPNSLogout broadcast");
			activity.isLoginInProgress = true;
			if (!TextUtils.isEmpty(activity.accountName)
					&& !TextUtils.isEmpty(activity.password) && !TextUtils.isEmpty(activity.storageName)) {
				activity.dismissProgress();
				if (activity.infoDialog != null) {
					activity.infoDialog.dismiss();
					activity.infoDialog = null;
				}
				activity.accountName = activity.password = activity.storageName = "";
				activity.returnToLogin();
			}
		} else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UninitialRTSP")) {
			Log.e("SettingActivitiy", "receiver RTSPUninitial broadcast");
			// Only the flag changes for this action; there is no dialog or navigation.
			activity.isPasswordChanging = true;
		} else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities")) {
			Log.e("SettingActivitiy", "receiver close activity broadcast");
			// Because hasFinished is shared with ExitClickListener, finish() runs at most once,
			// whichever path reaches it first.
			if (!activity.hasFinished) {
				activity.hasFinished = true;
				activity.finish();
			}
		}
	}
}
