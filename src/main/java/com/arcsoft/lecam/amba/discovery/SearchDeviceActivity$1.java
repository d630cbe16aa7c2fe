/*
 * Keeps SearchDeviceActivity in step with device replies: renamed devices, the scanned Wi-Fi list,
 * Wi-Fi account push results and storage destination results each arrive as an action and update
 * the activity's shared lists and maps. Wi-Fi results are collected per device in
 * mConfigWifiResults until every listed device has answered. Storage results are tracked in
 * setStorageList, whose entries SearchDeviceActivity$11 marks pending before starting its tasks.
 * In single-result mode a successful push hands off to a background thread that waits for the
 * Wi-Fi link to drop.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiConfigResult;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceActivity$1 extends BroadcastReceiver {
	final SearchDeviceActivity searchActivity;

	SearchDeviceActivity$1(SearchDeviceActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isRecord = false;
		String action = intent.getAction();
		boolean result;
		// Nothing changes unless the rename succeeded and carries a source id. The first device
		// whose id matches, ignoring case, takes the new name and the list is redrawn.
		if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName")) {
			String id = (String) intent
					.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
			result = intent.getBooleanExtra(
					"com.DXGTech.SeeingCloud.ConfigResult", false);
			String name = (String) intent
					.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
			if ((result) && (id != null)) {
				Iterator iterator = searchActivity.mDeviceList
						.iterator();
				while (iterator.hasNext()) {
					SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem) iterator
							.next();
					if (id.equalsIgnoreCase(deviceItem.getSourceId())) {
						deviceItem.setDeviceName(name);
						searchActivity.updateDeviceList();
						break;
					}
				}
			}
		} else if (action
				.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetWifiInfoCompleted")) {
			searchActivity.onLoad();
			searchActivity.hideProgressCircle();
			// GetWifiListTask puts the list as a Parcelable list, so it is read back as one.
			ArrayList<DiscoveryMessage$WifiInfo> wifilist = intent
					.getExtras().getParcelableArrayList(
							"com.DXGTech.SeeingCloud.WifiInfoList");
			if (wifilist != null) {
				searchActivity.mWifiList.clear();
				Iterator<DiscoveryMessage$WifiInfo> iterator = wifilist
						.iterator();
				while (iterator.hasNext()) {
					DiscoveryMessage$WifiInfo tmpInfo = iterator.next();
					WifiItem wifiItem = new WifiItem(searchActivity,
							tmpInfo);
					searchActivity.mWifiList.add(wifiItem);
				}
				// An extra item goes after the received networks, and the match logic here and in
				// SearchDeviceActivity$1$1 treats that final position as never connected.
				searchActivity.mWifiList.add(WifiItem.formatWifiItem(
						searchActivity, ""));
				searchActivity.handler.sendEmptyMessage(7);
			} else {
				SystemUtils.showShortToast(searchActivity,
						searchActivity.getString(R.string.get_wifi_failed));
			}
		} else if (action
				.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetWifiAccountCompleted")) {
			synchronized (searchActivity.mConfigWifiResults) {
				String id = (String) intent
						.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
				String title = (String) intent
						.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
				result = intent.getBooleanExtra(
						"com.DXGTech.SeeingCloud.ConfigResult", false);
				// In solution 2 a single result decides the outcome. Otherwise each device's
				// result is stored and judged only once all have arrived.
				if (AppSetting.APP_SOLUTION == 2) {
					if (!result) {
						searchActivity.hideProgressCircle();
						searchActivity
								.showConfigWifiResults(searchActivity
										.getString(R.string.set_wifi_failed));
					} else {
						// On success, the wait for the old Wi-Fi link to drop runs on its own
						// thread because it can sleep for up to 60 seconds.
						Thread thread = new Thread(new SearchDeviceActivity$1$1(this));
						thread.setName("WaitWifiDisconnect");
						thread.start();
					}

				} else {
					// Results are keyed by source id, so a repeated reply from one device replaces
					// its entry instead of counting twice.
					searchActivity.mConfigWifiResults.put(id,
							new WifiConfigResult(title, result));
					// The summary is built once the map holds as many entries as mDeviceList. For
					// example, with three devices the third distinct reply triggers it.
					if (searchActivity.mConfigWifiResults.size() == searchActivity.mDeviceList
							.size()) {
						searchActivity.hideProgressCircle();
						StringBuilder connectedList = new StringBuilder();
						StringBuilder disconnectedList = new StringBuilder();
						Iterator iterator = searchActivity.mConfigWifiResults
								.keySet().iterator();
						while (iterator.hasNext()) {
							String tkey = (String) iterator.next();
							if (((WifiConfigResult) searchActivity.mConfigWifiResults
									.get(tkey)).getResult()) {
								connectedList
										.append("\n\t"
												+ ((WifiConfigResult) searchActivity.mConfigWifiResults
														.get(tkey)).getName());
							} else {
								disconnectedList
										.append("\n\t"
												+ ((WifiConfigResult) searchActivity.mConfigWifiResults
														.get(tkey)).getName());
							}
						}
						// All devices succeeded, so the selected network is marked connected using
						// the same last-entry rule as the background wait.
						if (disconnectedList.length() == 0) {
							iterator = searchActivity.mWifiList.iterator();
							while (iterator.hasNext()) {
								WifiItem item = (WifiItem) iterator.next();
								if (item.getBssid().equalsIgnoreCase(
										searchActivity.mSelectedBssid)) {
									boolean isConnected = false;
									if (searchActivity.mWifiList.indexOf(item) == (searchActivity.mWifiList
											.size() - 1))
										isConnected = false;
									else
										isConnected = true;
									item.setConnected(isConnected);
									searchActivity.handler.sendEmptyMessage(7);
									break;
								}
							}
						} else {
							// Some device failed, so both name lists get their headings and are
							// shown together. The map is then emptied so the next push counts from
							// zero.
							String msg = searchActivity
									.getString(R.string.connected) + ":";
							connectedList.insert(0, msg);
							msg = searchActivity
									.getString(R.string.disconnected) + ":";
							disconnectedList.insert(0, msg);
							String summary = connectedList.toString() + "\n\n"
									+ disconnectedList.toString();
							searchActivity.showConfigWifiResults(summary);
							searchActivity.mConfigWifiResults.clear();
						}
					}
				}
			}
		} else if (!action
				.equals("com.DXGTech.SeeingCloud.logincompleted")) {
			// Login completion is ignored. Storage results are handled only for ids that
			// SearchDeviceActivity$11 put into setStorageList.
			if (action.equals("com.DXGTech.SeeingCloud.SetRecordDevice")) {
				String id = intent
						.getStringExtra("com.DXGTech.SeeingCloud.src");
				if ((searchActivity.setStorageList != null)
						&& (searchActivity.setStorageList.containsKey(id))) {

					result = intent.getBooleanExtra(
							"com.DXGTech.SeeingCloud.ConfigResult", false);
					if (result) {
						searchActivity.setStorageList.put(id, 1);
					} else {
						searchActivity.setStorageList.put(id, -1);
					}
					Iterator iterator = searchActivity.setStorageList.keySet()
							.iterator();
					boolean isContinue = true;
					// Any pending entry means more replies are due, and any failed entry blocks
					// saving the destination.
					isRecord = true;
					// 0 = pending, 1 = succeeded, -1 = failed
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						if (((Integer) searchActivity.setStorageList.get(key))
								.intValue() == 0) {
							isContinue = false;
							break;
						}
						if (((Integer) searchActivity.setStorageList.get(key)).intValue() == -1) {
							isRecord = false;
						}
					}
					// Example: {a=1, b=0} waits; {a=1, b=-1} shows the failure toast and keeps the
					// map, so the next click resends only b; {a=1, b=1} saves the destination.
					if (isContinue) {
						if (isRecord) {
							String destination = intent
									.getStringExtra("com.DXGTech.SeeingCloud.StorageDestination");
							// The destination saved and shown on the cloud radio image comes from
							// this final reply's extra, not from the value the click sent.
							if (destination != null) {
								searchActivity
										.getSharedPreferences("ArcIPCam", 0)
										.edit()
										.putString(
												"com.DXGTech.SeeingCloud.StorageDestination",
												destination).commit();
								if (searchActivity.arcCloud != null) {
									if (destination
											.equals("ArcSoftCloud")) {
										searchActivity.arcCloud
												.setImageResource(R.drawable.setup_3_radio_c);
									} else {
										searchActivity.arcCloud
												.setImageResource(R.drawable.setup_3_radio_n);
									}
								}
							}
							// Clearing the map makes the next click start fresh from the online
							// peer list.
							searchActivity.setStorageList.clear();
						} else {
							SystemUtils.showShortToast(searchActivity,
									searchActivity
											.getString(R.string.set_storage_failed));
						}
						searchActivity.hideProgressCircle();
					}
				}
			}
		}
	}
}
