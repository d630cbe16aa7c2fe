/*
 * Main-thread handler that drives the device search screen through message codes. Code 1 clears
 * the list for the current state and starts or restarts the SearchDeviceTask. Code 6 adds one
 * found device, and code 2 ends the search and chooses which of the next and refresh controls to
 * show. Codes 0 and 7 refresh the list adapters. State 1001 works on the camera list, and other
 * states use the NAS list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.SearchDeviceTask;

class SearchDeviceHandler extends Handler{
		final SearchDeviceTabletActivity activity;
		
		SearchDeviceHandler(SearchDeviceTabletActivity activity) {
			this.activity = activity;
		}
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    activity.notifyAdapterChanged();
                }
                    break;
                case 1: {
                    // State 1001 clears the camera list and its count; every other state clears
                    // only the NAS list.
                    if (1001 == activity.state) {
                        activity.showProgressDialog(null, activity.getResources().getString(R.string.searching_for_camera));
                        activity.devices.clear();
                        activity.deviceCount = 0;
                    } else {
                        activity.showProgressDialog(null, activity.getResources().getString(R.string.searching_nas));
                        activity.nasDevices.clear();
                    }
                    
                    activity.searchNextLayout.setVisibility(View.GONE);
                    activity.searchRefreshView.setVisibility(View.GONE);

                    activity.notifyAdapterChanged();

                    // One SearchDeviceTask is reused: the first search creates it, and later ones
                    // stop the running search before start is called again.
                    if(activity.searchTask == null) {
                        activity.searchTask = new SearchDeviceTask();
                    }
                    else {
                        activity.searchTask.stop();
                    }

                    // The boolean passed last is true only in state 1003.
                    activity.searchTask.start(activity, activity.username, activity.password, 1003 == activity.state);
                    
                }
                    break;
                case 6: {                                        
                    // The found device arrives as the message's obj, so senders must set it to a
                    // SearchDeviceItem.
                    SearchDeviceItem deviceItem = (SearchDeviceItem) msg.obj;                     
                    activity.addDevice(deviceItem);
                    
                }
                    break;
                case 2: {
                	activity.refreshListComplete();
                    activity.dismissProgress();

                    // With no cameras found in state 1001, the retry dialog appears and only the
                    // refresh view stays visible; any other outcome shows the next layout instead.
                    if (1001 == activity.state && activity.devices.size() < 1) {
                        activity.showRetryDialog();
                        activity.searchNextLayout.setVisibility(View.GONE);
                        activity.searchRefreshView.setVisibility(View.VISIBLE);
                    }
                    else {
                    	activity.searchNextLayout.setVisibility(View.VISIBLE);
                        activity.searchRefreshView.setVisibility(View.GONE);
                    }
                    if (1003 == activity.state) {
                        if(activity.nasDevices.size() < 1) {
						
                        }
					}
                }
                    break;
                case 7:
                	activity.deviceAdapter.notifyDataSetChanged();
                    break;
            }
        }
}
