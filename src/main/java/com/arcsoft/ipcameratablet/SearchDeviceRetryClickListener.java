/*
 * Retry handler that posts message 1 to the activity's uiHandler, the same message that
 * pull-to-refresh sends outside state 1002.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class SearchDeviceRetryClickListener implements View.OnClickListener{
	final SearchDeviceTabletActivity activity;
	SearchDeviceRetryClickListener(SearchDeviceTabletActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uiHandler.sendEmptyMessage(1);
	}
}
