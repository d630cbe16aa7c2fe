/*
 * Back-button handler whose action depends on which step view the activity is showing.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Intent;
import android.view.View;

class SearchDeviceActivity$4 implements View.OnClickListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$4(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (this.activity.mCurViewIndex) {
		// From the first view (1001), it restarts the search in PrepareSearchActivity. It passes
		// the credentials, token, unified id, sign-up flag and device id list so the account
		// context is kept.
		case 1001:
			Intent intent = new Intent();
			intent.putExtra("com.DXGTech.SeeingCloud.username", this.activity.mUsername);
			intent.putExtra("com.DXGTech.SeeingCloud.password", this.activity.mPassword);
			intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", this.activity.mToken);
			intent.putExtra("com.DXGTech.SeeingCloud.unifiedID", this.activity.mUnified_ID);
			intent.putExtra("com.DXGTech.SeeingCloud.FromSignUp", this.activity.mFromSignUp);
			intent.putExtra("com.DXGTech.SeeingCloud.DeviceIdList", this.activity.deviceIdList);
			intent.setClass(this.activity, PrepareSearchActivity.class);
			this.activity.startActivity(intent);
			// activityFinished makes finish() run at most once, even when another handler has
			// already finished the activity.
			if (!this.activity.activityFinished) {
				this.activity.activityFinished = true;
				this.activity.finish();
			}
			break;
		case 1002:
			this.activity.changedToPreviousView(this.activity.mCurViewIndex);
			break;
		case 1003:
			// While mChangeStorage is set, back on view 1003 does nothing.
			if (!this.activity.mChangeStorage) {
				this.activity.changedToPreviousView(this.activity.mCurViewIndex);
			}
			break;
		case 1004:
			this.activity.changedToPreviousView(this.activity.mCurViewIndex);
			break;
		}
	}
}
