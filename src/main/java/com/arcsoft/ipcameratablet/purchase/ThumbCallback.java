/*
 * Lets BitmapManager ask VideoDateAdapter for a thumbnail path by flat list position. Ready
 * notifications are coalesced: any pending handler message 1 is replaced with one posted 50 ms
 * later.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.utils.BitmapManager;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;

class ThumbCallback implements BitmapManager.BitmapCallback {
	final VideoDateAdapter adapter;
	
	ThumbCallback(VideoDateAdapter dateAdapter){
		adapter=dateAdapter;
	}

	@Override
	public ThumbPathInfo getThumbPath(int flatPosition) {
		return adapter.getThumbPathInfo(flatPosition);
	}

	@Override
	public void onThumbReady(int flatPosition) {
		adapter.host.handler.removeMessages(1);
		adapter.host.handler.sendEmptyMessageDelayed(1, 50);
	}
}
