/*
 * Receives update events for one grid item. Timeouts are ignored once the owning page is closing;
 * otherwise a task posted to the front of the UI queue marks the update failed. Progress changes
 * ignore the value and only ask the page to refresh.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils;

class CameraUpdateCallback implements AppUpdateUtils.CameraUpdateCallback {
	final MainTabletPage.ImageItem item;
	
	CameraUpdateCallback(MainTabletPage.ImageItem item) {
		this.item = item;
	}

	public void onDownloadingTimeout() {
		Log.i("TestUpdate", "downloading timeout");
		if (this.item.owner.isClosing()) {
			return;
		}
		this.item.owner.uiHandler.postAtFrontOfQueue(new DownloadTimeoutTask(this));
	}

	public void onInstallingTimeout() {
		Log.i("TestUpdate", "installing timeout");
		if (this.item.owner.isClosing()) {
			return;
		}
		this.item.owner.uiHandler.postAtFrontOfQueue(new InstallTimeoutTask(this));
	}

	public void onProgressChanged(int process) {
		this.item.owner.requestPageRefresh();
	}
}
