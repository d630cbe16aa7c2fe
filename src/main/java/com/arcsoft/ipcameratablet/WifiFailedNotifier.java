/*
 * Posted to uiHandler by WifiDisconnectWaiter so that the Wi-Fi failure dialog is shown on the
 * handler's thread.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.common.Res;

class WifiFailedNotifier implements Runnable {
	final WifiDisconnectWaiter waiter;

	WifiFailedNotifier(WifiDisconnectWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public void run() {
		waiter.receiver.activity.showConfirmDialog(waiter.receiver.activity.getString(Res.string.set_wifi_failed));
	}
}
