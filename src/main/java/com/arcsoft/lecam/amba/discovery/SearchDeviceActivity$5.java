/*
 * Item-click handler for the activity's list. It acts on the device list in view 1001 and on the
 * Wi-Fi list in view 1002.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SearchDeviceActivity$5 implements AdapterView.OnItemClickListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$5(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (this.activity.mCurViewIndex) {
		case 1001:
			// Row positions are one higher than list indexes. Only positions 1 through
			// mDeviceList.size() select a device, and position 1 picks index 0.
			if ((position <= this.activity.mDeviceList.size()) && (position >= 1)) {
				SearchDeviceActivity$DeviceItem item = (SearchDeviceActivity$DeviceItem) this.activity.mDeviceList.get(position - 1);
				if (item != null) {
					// With Wi-Fi or storage setup supported, or APP_SOLUTION equal to 2, the
					// device time zone is checked and the next view opens. Otherwise the config is
					// uploaded, with a login first when Cloud_Status is 0 or 2.
					if ((AppSetting.SUPPORTCONFIGWIFI) || (AppSetting.SUPPORTCONFIGSTORAGE)
							|| (AppSetting.APP_SOLUTION == 2)) {
						if (this.activity.mDeviceList.size() > 0) {
							new SearchDeviceActivity$5$1(this, item).execute((Void[]) null);
						}
						this.activity.changeToNextView(this.activity.mCurViewIndex);
					} else {
						this.activity.showProgressCircle(null, this.activity.getString(R.string.msg_22));
						if ((ASCManager.Cloud_Status != 0) && (ASCManager.Cloud_Status != 2)) {
							this.activity.updateConfigFileToCloud();
						} else if (!ASCManager.Login(this.activity, this.activity.mUsername, this.activity.mPassword,
								this.activity.mToken, new SearchDeviceActivity$5$2(this))) {
							// A false return from Login means its callback will not report back.
							// So the circle is hidden here and the flow moves on anyway.
							this.activity.hideProgressCircle();
							SystemUtils.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
							this.activity.transitToNextActivity();
						}
					}
				}
			}
			break;
		case 1002:
			WifiItem wifiItem = (WifiItem) this.activity.mWifiList.get(position - 1);
			if (wifiItem != null) {
				// The last Wi-Fi row has its ssid cleared before the dialog opens.
				if (position == this.activity.mWifiList.size()) {
					wifiItem.ssid = "";
				}
				this.activity.showWifiInfoDialog(wifiItem);
			}
			break;
		}
	}
}
