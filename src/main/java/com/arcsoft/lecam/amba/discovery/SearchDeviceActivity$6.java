/*
 * Pull-to-refresh listener. In the Wi-Fi view (1002) it reloads the Wi-Fi list; in every other
 * view it posts message 1 to the activity's handler.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.lecam.amba.widget.PullToRefreshListView;

class SearchDeviceActivity$6 implements PullToRefreshListView.IXListViewListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$6(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void onLoadMore() {
	}

	public void onRefresh() {
		if (1002 == this.activity.mCurViewIndex) {
			this.activity.startGetWifiList();
		} else {
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
