/*
 * Receives camera update events for one item. A timeout posts a failure runnable to the front of
 * the page handler's queue, so it runs before other pending messages, unless the page is closing.
 * Each progress report refreshes all items through the page.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.utils.AppUpdateUtils;

class MainPhonePage$ImageItem$1 implements AppUpdateUtils.CameraUpdateCallback {
	final ImageItem imageItem;

	MainPhonePage$ImageItem$1(ImageItem item) {
		imageItem = item;
	}

	@Override
	public void onDownloadingTimeout() {
		Log.i("TestUpdate", "downloading timeout");
		if (false == imageItem.mainPage.isClosing()) {
			imageItem.mainPage.handler.postAtFrontOfQueue(new MainPhonePage$ImageItem$1$1(this));
		}
	}

	@Override
	public void onInstallingTimeout() {
		Log.i("TestUpdate", "installing timeout");
		if (false == imageItem.mainPage.isClosing()) {
			imageItem.mainPage.handler.postAtFrontOfQueue(new MainPhonePage$ImageItem$1$2(this));
		}
	}

	@Override
	public void onProgressChanged(int p) {
		Log.i("MainPhonePage", "onProgressChanged: " + p);
		imageItem.mainPage.updateImageItems();
	}
}
