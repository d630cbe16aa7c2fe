/*
 * Runnable that calls loginCloud on the activity held by the given SearchDeviceReceiver.
 */
package com.arcsoft.ipcameratablet;

class NavigationRunnable implements Runnable {
	private final SearchDeviceReceiver host;

	NavigationRunnable(SearchDeviceReceiver host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.loginCloud();
	}
}
