/*
 * Confirm handler of the Wi-Fi connect dialog that checks the entered network and then sends it to
 * every found device. An empty SSID or a failed password check shows a toast and reopens the
 * dialog. Otherwise it moves the connected mark in activity.wifiItems to the chosen network, shows
 * a progress dialog and starts one SetWifiAccountTask thread per device, reaching each one at its
 * IP on port 9005.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$NasInfo;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiAccountEx;
import com.arcsoft.lecam.amba.discovery.SetWifiAccountTask;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class WifiConnectClickListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;
    
    final WifiConnectView wifiConnectView;
    final WifiItem wifiItem;
    final View view;

    WifiConnectClickListener(SearchDeviceTabletActivity activity,  View view, WifiConnectView wifiConnectView,  WifiItem wifiItem) {
    	this.activity = activity;
    	this.view = view;
    	this.wifiConnectView = wifiConnectView;
    	this.wifiItem = wifiItem;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
	        SystemUtils.hideSoftKeyboard(activity, view);
	        // Both failed checks reopen the dialog with the same wifiItem so the user can correct
	        // the input.
	        if(wifiConnectView.checkSsidEmpty()) {
	        	Toast.makeText(activity, activity.getString(R.string.network_empty), Toast.LENGTH_SHORT).show();
	        	activity.showWifiConnectDialog(wifiItem);
	        }
	        else if(!wifiConnectView.checkPassword()) {
	        	Toast.makeText(activity, activity.getString(R.string.confirm_password_failed), Toast.LENGTH_SHORT).show();
	        	activity.showWifiConnectDialog(wifiItem);
	        } else {
	        	activity.wifiNameMap.clear();
	            // Here currentSsid is compared with each item's bssid. A matching entry loses its
	            // connected mark and message 7 refreshes the list. With no current value, the
	            // first item marked connected is cleared instead, without a refresh message.
	            if (null != activity.currentSsid) {
	            	for (WifiItem item : activity.wifiItems) {
	            		if(item.bssid.equalsIgnoreCase(activity.currentSsid)) {
	            			item.setConnected(false);
	            			activity.uiHandler.sendEmptyMessage(7);
	            			break;
	            		}
	                }
	            } else {
	            	for (WifiItem item : activity.wifiItems) {
	            		if(item.connected) {
	            			item.setConnected(false);
	            			break;
	            		}
	                }
	            }
	            
	            // The chosen network's BSSID becomes the current one, so the next connect attempt
	            // clears its mark first.
	            activity.currentSsid = wifiItem.bssid;                            
	            activity.showProgressDialog(null, String.format(activity.getString(R.string.connecting_to), wifiConnectView.getWifiItem().getSsid()));
	            for(SearchDeviceItem device :  activity.devices) {
	            		// In this mode, without storage configuration, each device is first sent a
	            		// placeholder DiscoveryMessage$NasInfo.
	            		if(AppSetting.APP_SOLUTION == 2 && !AppSetting.SUPPORTCONFIGSTORAGE) {
	            			DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
	                    	nasInfo.ip = "0.0.0.0";
	                        nasInfo.macid = "ArcSoftCloud";
	                    	activity.searchTask.sendDataToServer(device.macId, device.ip, 9005, nasInfo);
	            		}
	                            
	            	// loginStarted is reset for each device; SearchNetworkStateReceiver sets it
	            	// back to true when the network drops in state 1002.
	            	activity.loginStarted = false;
	                DiscoveryMessage$WifiAccountEx wifiAccountEx = new DiscoveryMessage$WifiAccountEx(wifiConnectView.getWifiItem(), wifiConnectView.getPassword(), activity.username, activity.password);
	                SetWifiAccountTask deviceSettingTask = new SetWifiAccountTask(activity, device.ip, 9005, wifiAccountEx, device.macId, device.getDisplayName());
	                // Each device gets its own thread, so the devices are configured in parallel
	                // and this click returns at once.
	                Thread thread = new Thread(deviceSettingTask);
	                thread.start();
	            }
	        }
	    }
}
