/*
 * Handles a tap on a storage device's radio button. It records the chosen row on the activity,
 * redraws the list, and unchecks the cloud option. It then saves the device's id and display name
 * under the "ArcIPCam" preferences and sends its ip and id to every found camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$NasInfo;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;

class NasChooseClickListener implements View.OnClickListener{
	final SearchDeviceAdapter adapter;
	final ImageButton button;
	NasChooseClickListener(SearchDeviceAdapter adapter, ImageButton button){
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row position the adapter stored when it bound this button.
		int index = (Integer) button.getTag();

		adapter.activity.selectedIndex = index;
		adapter.activity.nasListView.setSelection(index);
		
		// Redrawing reruns getView, which compares each position with selectedIndex to pick the
		// checked or unchecked image.
		adapter.activity.nasListView.invalidateViews();
		
		adapter.activity.chooseCloudButton.setImageResource(Res.drawable.setup_3_radio_n);
		
		
		try{
			SearchDeviceItem item = (SearchDeviceItem) adapter.activity.nasDevices.get(adapter.activity.selectedIndex);
	
			if (item != null) {
			    SharedPreferences spf = adapter.activity.getSharedPreferences(
			                "ArcIPCam", 0);
			    spf.edit().putString("com.DXGTech.SeeingCloud.StorageDestination", item.getMacId()).commit();
			    spf.edit().putString("com.DXGTech.SeeingCloud.StorageName", item.getDisplayName()).commit();
			}
			
			DiscoveryMessage$NasInfo info = new DiscoveryMessage$NasInfo();
			info.ip = item.getIp();
			info.macid = item.getMacId();

			for(SearchDeviceItem device: (ArrayList<SearchDeviceItem>) adapter.activity.devices){
				adapter.activity.searchTask.sendDataToServer(device.getMacId(), 
						device.getIp(), 9005, info);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
}
