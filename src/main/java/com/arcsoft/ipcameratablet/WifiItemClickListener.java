/*
 * Reacts to taps in WifiListFragment's network list. A tap on a network opens the fragment's
 * connect dialog; a tap on the last entry, when AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE is
 * set, instead starts AddDeviceQRCodeActivity with the stored account, cloud token and device
 * label, flagged as not being for adding a camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WifiListFragment fragment;

    WifiItemClickListener(WifiListFragment wifiListFragment) {
        this.fragment = wifiListFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WifiItem item = null;
        // List positions run one ahead of wifiItems indexes, so only 1 to size map to an item:
        // with three items position 3 reads index 2, and positions 0 or 4 do nothing.
        if ((position <= fragment.wifiItems.size()) && (position >= 1))
            item = (WifiItem) this.fragment.wifiItems.get(position - 1);
        if (item != null) {
            if (position == fragment.wifiItems.size()) {
                // The last entry is given an empty ssid, which makes the connect dialog use the
                // others string as its title.
                item.ssid = "";
            }

            if ((AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE) && (position == fragment.wifiItems.size())) {
                Intent intent = new Intent();
                intent.setClass(this.fragment.context, AddDeviceQRCodeActivity.class);
                SharedPreferences preferences = this.fragment.context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
                String userName = preferences.getString("com.DXGTech.SeeingCloud.username", "");
                // Username and cloud token fall back to empty strings when not stored; the
                // password is read the same way and then run through EncryptUtils.decrypt.
                String password = EncryptUtils.decrypt(preferences.getString("com.DXGTech.SeeingCloud.password", ""));
                String cloudToken = preferences.getString("com.DXGTech.SeeingCloud.cloudtoken", "");
                intent.putExtra("com.DXGTech.SeeingCloud.username", userName);
                intent.putExtra("com.DXGTech.SeeingCloud.password", password);
                intent.putExtra("com.DXGTech.SeeingCloud.src", this.fragment.device.getLabel());
                intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
                intent.putExtra("com.DXGTech.SeeingCloud.qrcodeisforaddcamera", false);
                this.fragment.context.startActivity(intent);
            } else {
                WifiListFragment.openConnectDialog(this.fragment, item);
            }
        }
    }
}
