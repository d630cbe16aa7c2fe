/*
 * Handles picking a storage device from the list. It sets the cloud radio image to
 * setup_3_radio_n, marks the row as selected, saves the device's MAC id as the storage
 * destination, and sends the device's ip and MAC id to every searched camera on port 9005.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$NasInfo;
import com.arcsoft.lecam.common.Res;

class StorageItemClickListener implements OnItemClickListener {
	private final SearchDeviceTabletActivity activity;

	StorageItemClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.chooseCloudButton
			.setImageResource(Res.drawable.setup_3_radio_n);

		activity.nasListView.setSelection(position);
		activity.selectedIndex = position;
		activity.nasListView.invalidateViews();
		try {
			// An out-of-range index or a null entry ends in an exception that is only printed, so
			// nothing is sent; a null entry also skips the save.
			SearchDeviceItem dev = activity.nasDevices.get(activity.selectedIndex);
			if(null != dev){
				 activity.getSharedPreferences("ArcIPCam",
	                        Context.MODE_PRIVATE).edit().putString("com.DXGTech.SeeingCloud.StorageDestination", dev.getMacId()).commit();
			}
			DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
			nasInfo.ip = dev.getIp();
			nasInfo.macid = dev.getMacId();
			for (SearchDeviceItem curDX : activity.devices)
				activity.searchTask.sendDataToServer(curDX.getMacId(),
						curDX.getIp(), 9005, nasInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
