/*
 * Click handler that opens the system Wi-Fi network picker by starting an activity with the
 * android.net.wifi.PICK_WIFI_NETWORK action.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class WifiPickerClickListener implements OnClickListener {
	private final SearchDeviceTabletActivity activity;

	WifiPickerClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
		activity.startActivity(intent);
	}
}
