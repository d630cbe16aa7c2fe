/*
 * Handles taps on the device list while the activity is in state 1001. Depending on AppSetting
 * flags, a tap either starts a DeviceTimeZoneSyncTask for the chosen device, or shows a progress
 * dialog and goes through cloud login, which ends in the activity's downloadDeviceConfig. The task
 * and the login callback it creates reach the activity through this listener's activity field.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
	final SearchDeviceTabletActivity activity;
	
	DeviceListItemClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}
	
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	                                long id) {
	
	        // Only state 1001 reacts; taps in any other state are ignored.
	        switch (activity.state) {
	            case 1001:
	                if (position <= activity.devices.size()) {
	                    SearchDeviceItem device = activity.devices.get(position);
	                    if (device != null) {
	                        if(AppSetting.SUPPORTCONFIGWIFI || AppSetting.SUPPORTCONFIGSTORAGE || AppSetting.APP_SOLUTION == 2) {
	                            // restoreState is called right after execute, so it does not wait
	                            // for the background task to finish.
	                            new DeviceTimeZoneSyncTask(this, device).execute((Void[]) null);
	                            activity.restoreState(activity.state);
	                        }
	                        else {
	                        	activity.showProgressDialog(null, activity.getString(R.string.msg_22));
	                            // Cloud_Status 0 or 2 leads to a login attempt; any other value
	                            // goes straight to downloading the device config.
	                            if(ASCManager.Cloud_Status == 0 || ASCManager.Cloud_Status == 2) {
	                                // When Login returns false, the progress dialog closes, a long
	                                // toast is shown and the flow still moves on to the next
	                                // activity.
	                                if(!ASCManager.Login(activity, activity.username, activity.password, activity.cloudToken, new DeviceLoginCallback(this))) {
	                                    activity.dismissProgress();
	                                    Context context = activity.getBaseContext();
			                            SystemUtils.showLongToast(context, activity.getString(R.string.msg_25));
	                                    activity.openNextActivity();
	                                }
	                            }
	                            else {
	                                activity.downloadDeviceConfig();
	                            }
	                        }
	                    }
	                }
	                break;
	        }
	
	    }
}
