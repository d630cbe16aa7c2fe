/*
 * Runs after a successful Wi-Fi account push in single-result mode. It polls mWifiDisconnected,
 * then either marks the chosen network in mWifiList and asks the handler to refresh, or posts a
 * failure notice. Both outcomes end by hiding the progress circle.
 */
package com.arcsoft.lecam.amba.discovery;

import android.os.SystemClock;

import com.arcsoft.lecam.amba.data.WifiItem;

import java.util.Iterator;

class SearchDeviceActivity$1$1 implements Runnable {
	final SearchDeviceActivity$1 receiver;

	SearchDeviceActivity$1$1(SearchDeviceActivity$1 receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		boolean isConnected = false;
		// wait up to 60 seconds for the current Wi-Fi connection to drop
		for (int i = 0; (i < 600)
				&& (!receiver.searchActivity.mWifiDisconnected); i++) {
			SystemClock.sleep(100L);
		}

		if (receiver.searchActivity.mWifiDisconnected) {
			Iterator iterator = receiver.searchActivity.mWifiList
					.iterator();
			while (iterator.hasNext()) {
				WifiItem item = (WifiItem) iterator.next();
				if (item.getBssid().equalsIgnoreCase(
						receiver.searchActivity.mSelectedBssid)) {
					// The last list entry is the extra item appended after the received networks,
					// so a match there leaves the flag false, while any earlier match is marked
					// connected.
					if (receiver.searchActivity.mWifiList.indexOf(item) == (receiver.searchActivity.mWifiList
							.size() - 1))
						isConnected = false;
					else
						isConnected = true;
					item.setConnected(isConnected);
					receiver.searchActivity.handler.sendEmptyMessage(7);
					break;
				}
			}
		} else {
			receiver.searchActivity.handler.post(new SearchDeviceActivity$1$1$1(this));
		}
		receiver.searchActivity.hideProgressCircle();
	}
}
