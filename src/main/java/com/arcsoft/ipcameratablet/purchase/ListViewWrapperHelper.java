/*
 * Lets PullToRefreshLayout add header and footer views to the page's video grid and reach the grid
 * directly. Each call goes to owner.videoList, so initViews must have created the grid first.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.ipcameratablet.widget.AbsListViewExt;
import com.arcsoft.ipcameratablet.widget.ListViewWrapperCallback;

class ListViewWrapperHelper implements ListViewWrapperCallback {
	
	final RecordedVideoPage owner;
	
	ListViewWrapperHelper(RecordedVideoPage owner){
		this.owner = owner;
	}
	
	@Override
	public void addFooterView(View footer) {
		owner.videoList.addFooterView(footer);
	}

	@Override
	public void addHeaderView(View header) {
		owner.videoList.addHeaderView(header);
	}

	@Override
	public AbsListViewExt getWrapper() {
		return owner.videoList;
	}
	
}
