/*
 * Handles pull-to-refresh on the list: in state 1002 it rescans Wi-Fi networks, and in every other
 * state it posts message 1 to the activity's uiHandler. Load-more does nothing.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.widget.PullToRefreshListView.IXListViewListener;

class SearchDeviceRefreshListener implements IXListViewListener{
	final SearchDeviceTabletActivity activity;
	SearchDeviceRefreshListener(SearchDeviceTabletActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int state = activity.state;
		if(1002 == state){
			activity.searchWifiList();
		}else{
			activity.uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onLoadMore() {
		
	}
}
