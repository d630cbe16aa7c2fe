/*
 * Click handler that posts message 1 to the activity's handler, the same message a non-Wi-Fi
 * refresh sends.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;

class SearchDeviceActivity$7 implements View.OnClickListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$7(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.handler.sendEmptyMessage(1);
	}
}
