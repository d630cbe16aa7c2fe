/*
 * Handles the activity's main action button according to activity.state. In state 1001 it hands
 * the account data and device id list to PrepareSearchActivity and finishes this activity. In
 * states 1002 and 1004 it calls dispatchState, and in 1003 it does so only while changeStorageMode
 * is false.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;

class SearchActionClickListener implements View.OnClickListener {
    final SearchDeviceTabletActivity activity;

    SearchActionClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

        public void onClick(View v) {
	        switch (activity.state) {
	            case 1001:
	                Intent intent = new Intent();
	                intent.putExtra("com.DXGTech.SeeingCloud.username", activity.username);
	                intent.putExtra("com.DXGTech.SeeingCloud.password", activity.password);
	                intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", activity.cloudToken);
	                intent.putExtra("com.DXGTech.SeeingCloud.unifiedID" , activity.unifiedId);
	                intent.putExtra("com.DXGTech.SeeingCloud.FromSignUp", activity.fromSignUp);
	                intent.putExtra("com.DXGTech.SeeingCloud.DeviceIdList", activity.deviceIdList);
	                intent.setClass(activity, PrepareSearchActivity.class);
	                activity.startActivity(intent);
	                // The finished flag means finish is called at most once, even if the button is
	                // tapped again before the activity closes.
	                if(!activity.finished) {
	                    activity.finished = true;
	                    activity.finish();
	                }
	                break;
	            case 1003:
				 	// While changeStorageMode is set, a tap in state 1003 does nothing.
				 	if(!activity.changeStorageMode) {
						activity.dispatchState(activity.state);
				 	}
				break;
	            case 1002:
					activity.dispatchState(activity.state);
	                break;
				case 1004:
					activity.dispatchState(activity.state);
					break;
	        }

        }
}
