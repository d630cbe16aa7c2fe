/*
 * Runs a pull-to-refresh in the background. It removes media entries whose files are missing, asks
 * for cloud recordings when the page is cloud-backed, then polls the shared sCloudMode flag every
 * 500 ms until other code clears it. onRefresh sets that flag before starting this task, and once
 * the wait ends the refresh indicators are stopped on the UI thread.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.widget.PullToRefreshLayout;
import com.arcsoft.lecam.amba.cloud.CloudVideoManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class CloudRefreshTask extends AsyncTask<Void, Void, Void> {

	final RecordedVideoPage owner;
	final PullToRefreshLayout refreshLayout;
	CloudRefreshTask(RecordedVideoPage owner, PullToRefreshLayout refreshLayout){
		this.owner = owner;
		this.refreshLayout = refreshLayout;
	}
	
	protected Void loadCloudAndWait(Void... params){
		MediaQuery.deleteMissingFiles(owner.context);
		if (owner.isCloud) {
			CloudVideoManager.getRecordedVideo(owner.context,
					owner.dateFilter, null);
		}
		try {
			while (RecordedVideosWithModeActivityEx.sCloudMode) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onLoadFinished(Void result) {
		owner.finishRefresh(refreshLayout);
	}
	
	protected Void doInBackground(Void... params) {
		return loadCloudAndWait(params);
	}
	
	protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}
	
}
