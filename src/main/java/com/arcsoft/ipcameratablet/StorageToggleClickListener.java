/*
 * Handles the storage toggle button. In change mode it flips the saved storage destination between
 * the cloud and no destination, and starts a SetRecordDeviceTask for each camera to apply it while
 * a progress dialog shows. Otherwise it clears the storage list selection, saves the cloud as the
 * destination, and sends the cloud storage info to every searched camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$NasInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class StorageToggleClickListener implements OnClickListener {
	private final SearchDeviceTabletActivity activity;

	StorageToggleClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.changeStorageMode){
			// The flip works from the saved value: anything other than ArcSoftCloud, including an
			// unset key, becomes ArcSoftCloud, and ArcSoftCloud becomes empty.
			String unConfiguredSource = activity.getSharedPreferences(
                "ArcIPCam", Context.MODE_PRIVATE).getString(
                    "com.DXGTech.SeeingCloud.StorageDestination", "");
            // Toggle between the cloud and no storage destination
            unConfiguredSource = unConfiguredSource.equals("ArcSoftCloud") ? ""
                    : "ArcSoftCloud";
			// When the camera map has entries, only those whose value is not 1 get a new task, and
			// each of them is then set to 0.
			if (activity.wifiSsidMap != null && activity.wifiSsidMap.size() > 0) {	
				boolean flag = false;
				activity
						.showProgressDialog(
								null,
								activity.getString(com.arcsoft.lecam.common.Res.string.connecting_message));
				Iterator<String> it = activity.wifiSsidMap.keySet()
						.iterator();
				while (it.hasNext()) {
					String ssid = it.next();
					if (activity.wifiSsidMap.get(ssid) != 1) {
						new SetRecordDeviceTask(activity,
								P2pManager.getP2pWrapper(), ssid,
								unConfiguredSource, "0.0.0.0", 10).start();
						activity.wifiSsidMap.put(ssid, 0);
						flag = true;
					}
				}
				// If every entry was already 1, no task started, so the progress dialog is closed
				// at once.
				if (!flag) {
					activity.dismissProgress();
				}

			} else {
				// Otherwise the map is rebuilt from the online peer ids; each id gets its own task
				// and starts at 0.
				if (P2pManager.onlinePeerIdMap != null) {

					if (activity.wifiSsidMap == null) {
						activity.wifiSsidMap = new HashMap<String, Integer>();
					} else {
						activity.wifiSsidMap.clear();
					}

					activity
							.showProgressDialog(
									null,
									activity.getString(com.arcsoft.lecam.common.Res.string.connecting_message));

					boolean canDismissProgress = false;
					Set<String> unConfiguredPeerIds = P2pManager.onlinePeerIdMap.keySet();
					for (String id : unConfiguredPeerIds) {
						new SetRecordDeviceTask(activity,
								P2pManager.getP2pWrapper(), id,
								unConfiguredSource, "0.0.0.0", 10).start();
						activity.wifiSsidMap.put(id, 0);
						canDismissProgress = true;
					}
					// An empty peer set starts no task, so the progress dialog is closed right
					// away.
					if (!canDismissProgress) {
						activity.dismissProgress();
					}
				} else {
					// With no online peer map there is nothing to configure, so only a failure
					// toast is shown.
					SystemUtils.showLongToast(activity, activity.getString(Res.string.set_storage_failed));
				}
			}
		}else{
			activity.selectedIndex = -1;
			activity.nasListView.invalidateViews();
			try {
				activity
	            .getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE)
	            .edit()
	            .putString("com.DXGTech.SeeingCloud.StorageDestination",
	                    "ArcSoftCloud").commit();
			
		DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
		nasInfo.ip = "0.0.0.0";
		nasInfo.macid = "ArcSoftCloud";
		for (SearchDeviceItem curDX : activity.devices)
			activity.searchTask.sendDataToServer(curDX.getMacId(),
					curDX.getIp(), 9005, nasInfo);

		activity.chooseCloudButton
				.setImageResource(Res.drawable.setup_3_radio_c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
}
