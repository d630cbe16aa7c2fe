/*
 * Runnable posted on install timeout; when run from the page's uiHandler it marks the callback's
 * item update as failed.
 */
package com.arcsoft.ipcameratablet;

class InstallTimeoutTask implements Runnable {
	final CameraUpdateCallback callback;

	InstallTimeoutTask(CameraUpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.item.onUpdateFailed();
	}
}
