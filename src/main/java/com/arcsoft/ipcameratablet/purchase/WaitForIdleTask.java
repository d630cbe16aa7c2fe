/*
 * Keeps a second pull-to-refresh spinning while sCloudMode is set. It polls every 500 ms in the
 * background and then stops the indicators on the UI thread through finishRefresh. It fetches
 * nothing itself.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.widget.PullToRefreshLayout;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class WaitForIdleTask extends AsyncTask<Void, Void, Void> {
	final RecordedVideoPage owner;
	final PullToRefreshLayout refreshLayout;
	
	WaitForIdleTask(RecordedVideoPage owner, PullToRefreshLayout refreshLayout){
		this.owner = owner;
		this.refreshLayout = refreshLayout;
	}
	
	protected Void waitUntilIdle(Void... params){
		try {
			while (RecordedVideosWithModeActivityEx.sCloudMode) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	} 
	
	protected void onWaitFinished(Void result) {
		owner.finishRefresh(refreshLayout);
	}
	
	protected Void doInBackground(Void... params) {
				return waitUntilIdle(params);
	}
	
	protected void onPostExecute(Void result) {
		onWaitFinished(result);
	}
}
