/*
 * Receives the result of a device Wi-Fi scan and rebuilds the owner's list. It dismisses the
 * progress message and clears the old entries. On success each reported network becomes a
 * WifiItem, and the one marked connected is remembered; on failure a toast is shown. In both cases
 * an extra entry from formatWifiItem is appended last, the adapter is notified and the
 * change-Wi-Fi dialog is shown.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.setting.GetDeviceWifiTask.IOPGetWifiCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.List;

class WifiScanCallback implements IOPGetWifiCallback {
    
    final WifiListDialog owner;
    
    WifiScanCallback(WifiListDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onGetWifi(boolean success, List infos) {
        owner.dismissProgress();
        
        // clear last data
        owner.wifiList.clear();
        
        // get wifi info
        if (success) {
            // Reset before the loop so a network that is no longer reported as connected is not
            // kept; if several report connected, the last one in the list wins.
            owner.connectedWifi = null;
            for (DiscoveryMessage$WifiInfo info : (List<DiscoveryMessage$WifiInfo>) infos) {
                WifiItem wifi = new WifiItem(owner.context, info);
                if (wifi.connected) {
                    owner.connectedWifi = wifi;
                }
                owner.wifiList.add(wifi);
            }
        } else {    
            // get wifi failed
            SystemUtils.showShortToast(owner.context,
                    owner.context.getString(R.string.get_wifi_failed));
        }
        
        // others
        owner.wifiList.add(WifiItem.formatWifiItem(owner.context, ""));
        
        // set list visible
        owner.listView.setVisibility(owner.wifiList.size() > 0 ? View.VISIBLE : View.GONE);
        owner.adapter.notifyDataSetChanged();
        owner.showChangeWifiDialog();
    }
}
