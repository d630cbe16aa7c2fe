/*
 * Handles taps on the Wi-Fi list in state 1002 by opening the connect dialog for the tapped
 * network.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.data.WifiItem;

class WifiListItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDeviceTabletActivity activity;

    WifiListItemClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            switch (activity.state) {
                case 1002:
                    // Positions are shifted by one: position 0 is skipped and position 1 maps to
                    // index 0. For a list of 3 items, positions 1 to 3 map to indexes 0 to 2.
                    if ((position <= activity.wifiItems.size()) && (position >= 1)) {
                        WifiItem item = (WifiItem) activity.wifiItems.get(position - 1);
                        if (item != null) {
                            // The last entry opens the dialog with an empty SSID
                            if(position == activity.wifiItems.size()) {
                                // This clears ssid on the stored WifiItem itself, so the entry
                                // stays empty in the list afterward.
                                item.ssid = "";
                            }

                            activity.showWifiConnectDialog(item);
                        }
                    }
                    break;
            }
        }
}
