/*
 * Click handler that opens the system Wi-Fi network picker through the
 * android.net.wifi.PICK_WIFI_NETWORK intent action.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Intent;
import android.view.View;

class SearchDeviceActivity$12 implements View.OnClickListener {
	final SearchDeviceActivity searchActivity;

	SearchDeviceActivity$12(SearchDeviceActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
		searchActivity.startActivity(intent);
	}
}
