/*
 * Opens the device settings screen for a tapped device view: onClick reads the SearchDeviceItem
 * stored as the view's tag and passes its display name, extra info, MAC id and IP address to
 * DeviceSettingActivity as intent extras.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {
    final SearchDeviceTabletActivity activity;

    DeviceItemClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
        // A view without a tag yields null, and the tap then does nothing.
        SearchDeviceItem data = (SearchDeviceItem) v.getTag();
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("com.DXGTech.SeeingCloud.Title", data.getDisplayName());
            
            intent.putExtra("com.DXGTech.SeeingCloud.path", data.getExtraInfo());           
            
            intent.putExtra("com.DXGTech.SeeingCloud.src", data.getMacId());
            intent.putExtra("com.DXGTech.SeeingCloud.IpAddress", data.getIp());

            intent.setClass(activity, DeviceSettingActivity.class);
            activity.startActivity(intent);
        }
    }
}
