/*
 * Click handler with two modes, chosen by mChangeStorage. In change mode it flips the saved
 * storage destination between the cloud value and empty, starts one SetRecordDeviceTask per camera
 * and marks each one pending (0) in setStorageList. SearchDeviceActivity$1 judges the replies and
 * saves the new destination only after all succeed. In the other mode it stores the cloud
 * destination at once and sends a NasInfo naming the cloud to every listed device.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.SharedPreferences;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class SearchDeviceActivity$11 implements View.OnClickListener {
	final SearchDeviceActivity searchActivity;

	SearchDeviceActivity$11(SearchDeviceActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if (searchActivity.mChangeStorage) {
			boolean taskStarted = false;
			String value;

			SharedPreferences sp = searchActivity.getSharedPreferences(
					"ArcIPCam", 0);
			String curP = sp.getString(
					"com.DXGTech.SeeingCloud.StorageDestination", "");
			// toggle between cloud storage and none
			if (curP.equals("ArcSoftCloud"))
				value = "";
			else {
				value = "ArcSoftCloud";
			}
			// A non-empty map means an earlier round is unfinished or failed, so only entries not
			// already at 1 are resent.
			if ((searchActivity.setStorageList != null)
					&& (searchActivity.setStorageList.size() > 0)) {
				searchActivity.showProgressCircle(
						null,
						searchActivity.getString(R.string.connecting_message));
				Iterator iterator = searchActivity.setStorageList.keySet()
						.iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					if (((Integer) searchActivity.setStorageList.get(key)).intValue() == 1)
						continue;
					SetRecordDeviceTask task = new SetRecordDeviceTask(
							searchActivity, P2pManager.getP2pWrapper(), key,
							value, "0.0.0.0", 10);
					task.start();
					// Setting an existing key does not change the map's structure, so the key-set
					// iteration carries on.
					searchActivity.setStorageList.put(key, 0);
					taskStarted = true;
				}
				// If every entry was already 1, nothing was sent and no reply would ever hide the
				// circle.
				if (!taskStarted) {
					searchActivity.hideProgressCircle();
				}
			} else if (P2pManager.onlinePeerIdMap != null) {
				if (searchActivity.setStorageList == null) {
					searchActivity.setStorageList = new HashMap();
				} else {
					searchActivity.setStorageList.clear();
				}
				searchActivity.showProgressCircle(
						null,
						searchActivity.getString(R.string.connecting_message));
				Iterator iterator = ((AbstractMap) P2pManager.onlinePeerIdMap)
						.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					SetRecordDeviceTask task = new SetRecordDeviceTask(
							searchActivity, P2pManager.getP2pWrapper(), key,
							value, "0.0.0.0", 10);
					task.start();
					searchActivity.setStorageList.put(key, 0);
					taskStarted = true;
				}
				if (!taskStarted) {
					searchActivity.hideProgressCircle();
				}

			} else {
				SystemUtils.showLongToast(searchActivity,
						searchActivity
								.getString(R.string.set_storage_failed));
			}
		} else {
			// Resetting selectedPos and invalidating mNasListView redraws the list with no
			// selected entry.
			searchActivity.selectedPos = -1;
			searchActivity.mNasListView.invalidateViews();
			try {
				SharedPreferences sp = searchActivity.getSharedPreferences(
						"ArcIPCam", 0);
				sp.edit()
						.putString(
								"com.DXGTech.SeeingCloud.StorageDestination",
								"ArcSoftCloud").commit();
				DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
				nasInfo.ip = "0.0.0.0";
				nasInfo.macid = "ArcSoftCloud";
				ArrayList deviceList = searchActivity.mDeviceList;
				Iterator iterator = deviceList.iterator();
				while (iterator.hasNext()) {
					SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem) iterator
							.next();
					searchActivity.searchTask.sendDataToServer(
							deviceItem.getSourceId(), deviceItem.getIp(), 9005,
							nasInfo);
				}
				searchActivity.arcCloud
						.setImageResource(R.drawable.setup_3_radio_c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
