/*
 * Rebuilds the fragment's Wi-Fi list from the result of a device Wi-Fi query. Both outcomes end
 * the progress display and the pull-to-refresh animation. On success the list is cleared and
 * refilled with one item per returned network plus a blank trailing entry, and the connected
 * network is remembered as pendingWifi. It then updates view visibility and notifies the adapter.
 * On failure it shows a toast and leaves the items untouched.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.setting.GetDeviceWifiTask.IOPGetWifiCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.List;

class WifiListCallback implements IOPGetWifiCallback
{
    WifiListCallback(final WifiListFragment f)
    {
        owner = f;
    }

    public void onGetWifi(boolean succeeded, List wifiList)
    {
        owner.dismissProgress();
        owner.finishRefresh();

        if (succeeded)
        {
            owner.wifiItems.clear();
            // pendingWifi is reset before the rebuild so a network that is no longer connected is
            // not kept. If several report connected, the last one in the list wins.
            owner.pendingWifi = null;
            for (DiscoveryMessage$WifiInfo wi : (List<DiscoveryMessage$WifiInfo>) wifiList)
            {
                WifiItem wItem = new WifiItem(owner.context, wi);
                if (wItem.connected) owner.pendingWifi = wItem;
                owner.wifiItems.add(wItem);
            }

            // Trailing entry for entering another network manually
            WifiItem wItem = WifiItem.formatWifiItem(owner.context, "");
            owner.wifiItems.add(wItem);

            owner.wifiList.setVisibility(owner.wifiItems.size() > 0 ? View.VISIBLE : View.GONE);
            owner.infoPrompt.setText(R.string.no_wifi_network);
            owner.infoPrompt.setVisibility(owner.wifiItems.size() > 0 ? View.GONE : View.VISIBLE);
            owner.refreshView.setVisibility(View.GONE);
            owner.wifiAdapter.notifyDataSetChanged();
        }
        else
        {
            // The existing items and adapter contents stay as they were, so the list keeps showing
            // the previous result.
            SystemUtils.showShortToast(owner.context, owner.getResString(R.string.get_wifi_failed));
            owner.infoPrompt.setText(R.string.get_wifi_failed);
            owner.infoPrompt.setVisibility(View.GONE);
            owner.refreshView.setVisibility(View.GONE);
        }
    }

    final WifiListFragment owner;
}
