/*
 * Next-button handler that advances the add-camera flow according to mCurViewIndex. Views 1001 to
 * 1003 either open the next setup view or end by uploading the config to the cloud. When
 * Cloud_Status is 0 or 2 it logs in first, with a separate callback for each view. View 1004
 * starts adding the first found device.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SearchDeviceActivity$8 implements View.OnClickListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$8(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (this.activity.mCurViewIndex) {
		case 1001:
			// With Wi-Fi or storage setup, or APP_SOLUTION 2, the device time zone is checked when
			// a device exists, and the next setup view follows.
			if ((AppSetting.SUPPORTCONFIGWIFI) || (AppSetting.SUPPORTCONFIGSTORAGE)
					|| (AppSetting.APP_SOLUTION == 2)) {
				if (this.activity.mDeviceList.size() > 0) {
					new SearchDeviceActivity$8$1(this).execute((Void[]) null);
				}
				this.activity.changeToNextView(this.activity.mCurViewIndex);
			} else {
				this.activity.showProgressCircle(null, this.activity.getString(R.string.msg_22));
				if ((ASCManager.Cloud_Status != 0) && (ASCManager.Cloud_Status != 2)) {
					this.activity.updateConfigFileToCloud();
				} else if (!ASCManager.Login(this.activity, this.activity.mUsername, this.activity.mPassword,
						this.activity.mToken, new SearchDeviceActivity$8$2(this))) {
					this.activity.hideProgressCircle();
					SystemUtils.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
					this.activity.transitToNextActivity();
				}
			}
			break;
		case 1002:
			// Without storage setup and with APP_SOLUTION other than 2, this view is the last
			// step, so the config is uploaded here.
			if ((!AppSetting.SUPPORTCONFIGSTORAGE) && (AppSetting.APP_SOLUTION != 2)) {
				this.activity.showProgressCircle(null, this.activity.getString(R.string.msg_22));
				if ((ASCManager.Cloud_Status != 0) && (ASCManager.Cloud_Status != 2)) {
					this.activity.updateConfigFileToCloud();
				} else {
					ASCManager.Login(this.activity, this.activity.mUsername, this.activity.mPassword,
							this.activity.mToken, new SearchDeviceActivity$8$3(this));
				}
			} else {
				this.activity.changeToNextView(this.activity.mCurViewIndex);
			}
			break;
		case 1003:
			// When only storage is being changed, finishing the activity is the whole action, and
			// activityFinished keeps finish() to a single call.
			if (this.activity.mChangeStorage) {
				if (!this.activity.activityFinished) {
					this.activity.activityFinished = true;
					this.activity.finish();
				}
			} else {
				this.activity.showProgressCircle(null, this.activity.getString(R.string.msg_22));
				if ((ASCManager.Cloud_Status != 0) && (ASCManager.Cloud_Status != 2)) {
					this.activity.updateConfigFileToCloud();
				} else {
					ASCManager.Login(this.activity, this.activity.mUsername, this.activity.mPassword,
							this.activity.mToken, new SearchDeviceActivity$8$4(this));
				}
			}
			break;
		case 1004:
			// Records Step1 of the AddNewCamera timing. With at least one device, it updates the
			// config and logs in if P2pManager reports no login; an empty list goes straight to
			// the next activity.
			StatisticUtils.setTime(StatisticUtils.OperationType.AddNewCamera, StatisticUtils.OperationStep.Step1);
			if (this.activity.mDeviceList.size() > 0) {
				this.activity.tryToUpdateConfigFile();
				if (!P2pManager.isLogin()) {
					this.activity.tryToLogin();
				}
			} else {
				this.activity.transitToNextActivity();
			}
			break;
		}
	}
}
