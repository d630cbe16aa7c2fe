/*
 * Waits on a worker thread for the activity to start logging in, checking loginStarted every 100
 * ms up to 600 times, about 60 seconds. If login started, the item matching currentSsid is marked
 * connected unless it is the trailing last item, and message 7 is sent. Otherwise,
 * WifiFailedNotifier is posted to uiHandler. In both cases, progress is dismissed from this
 * thread.
 */
package com.arcsoft.ipcameratablet;

import android.os.SystemClock;

import com.arcsoft.lecam.amba.data.WifiItem;

import java.util.List;

class WifiDisconnectWaiter implements Runnable {
	final SearchDeviceReceiver receiver;

	WifiDisconnectWaiter(SearchDeviceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// waiting for the activity to switch to login
		int i = 0;
		while (i < 600 && !receiver.activity.loginStarted) {
			SystemClock.sleep(100);
			i++;
		}

		if (receiver.activity.loginStarted) {
			boolean isRefresh = false;

			for (WifiItem model : (List<WifiItem>) receiver.activity.wifiItems) {
				if (model.getBssid().equalsIgnoreCase(receiver.activity.currentSsid)) {
					model.setConnected(receiver.activity.wifiItems.indexOf(model) == receiver.activity.wifiItems.size() - 1 ? false : true);

					isRefresh = true;
					break;
				}
			}

			if (isRefresh) {
				receiver.activity.uiHandler.sendEmptyMessage(7);
			}
		} else {
			receiver.activity.uiHandler.post(new WifiFailedNotifier(this));
		}

		receiver.activity.dismissProgress();
	}
}
