/*
 * Runnable posted on download timeout; when run from the page's uiHandler it marks the callback's
 * item update as failed.
 */
package com.arcsoft.ipcameratablet;

class DownloadTimeoutTask implements Runnable {
	final CameraUpdateCallback callback;

	DownloadTimeoutTask(CameraUpdateCallback callback) { 
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.item.onUpdateFailed();
	}
}
