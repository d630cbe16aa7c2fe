/*
 * Runnable posted on the activity handler when the Wi-Fi connection never dropped after a
 * successful account push. It shows the set_wifi_failed text through showConfigWifiResults.
 */
package com.arcsoft.lecam.amba.discovery;

import com.DXGTech.SeeingCloud.R;

class SearchDeviceActivity$1$1$1 implements Runnable {
	final SearchDeviceActivity$1$1 parent;

	SearchDeviceActivity$1$1$1(SearchDeviceActivity$1$1 waitTask) {
		this.parent = waitTask;
	}

	@Override
	public void run() {
		SearchDeviceActivity activity = parent.receiver.searchActivity;
		SearchDeviceActivity sameActivity = parent.receiver.searchActivity;
		int messageId = R.string.set_wifi_failed;
		activity
				.showConfigWifiResults(sameActivity
						.getString(messageId));
	}
}
