/*
 * Background task that reloads the cloud device list and applies one change to the camera grid,
 * chosen by reason code. doInBackground fetches the map, and onPostExecute hands it to
 * handleCloudUpdate, which does nothing if the map is null or the page is closing. Codes 3 and 4
 * add or refresh the camera found by did or by device id. Codes 5 and 6 remove the grid item by
 * did or srcId once the cloud no longer lists it. The id for each code is read from args[0].
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CameraUpdateTask extends AsyncTask {
	final MainTabletPage page;
	/**
	 * Picks the branch in handleCloudUpdate; any value outside 3 to 6 is only logged.
	 */
	final int reason;
	final Object[] args;
	
	CameraUpdateTask(MainTabletPage page, int reason, Object[] args) {
		this.page = page;
		this.reason = reason;
		this.args = args;
	}
	
	protected Map fetchDeviceMap(Void...params) {
		return PurchaseManager.getDeviceInfoList(true);
	}
	
	protected void handleCloudUpdate(Map cloudDevices) {
		if (cloudDevices != null && !page.isClosing()) {
			boolean found = false;
			String result;
			switch (reason) {
				case 3:
					// String.valueOf turns a null argument into the text "null", which passes the
					// emptiness check and then matches no device.
					result = String.valueOf(args[0]);
					if (!TextUtils.isEmpty(result)) {
						Iterator iter = cloudDevices.values().iterator();
						while (iter.hasNext()) {
							DeviceInfo deviceInfo = (DeviceInfo) iter.next();
							// A match also needs a non-empty device id of the supported form, four
							// word characters then "S_", such as "AB12S_x". A device with a
							// matching did but another id form is skipped.
							if (result.equalsIgnoreCase(deviceInfo.sDid)
									&& !TextUtils.isEmpty(deviceInfo.sDeviceID)
									&& deviceInfo.sDeviceID.matches("\\w{4}+S_.*")) {
								found = true;
								Log.i("MainActivity", "find target did from cloud: " + result);
								ConcurrentHashMap onlineMap = P2pManager.onlinePeerIdMap;
								MainTabletPage.ImageItem one = page.createImageItem(deviceInfo);
								// An online peer is shown, sent fade data unless it is fully
								// relayed, and has its time zone set. An offline one stays hidden
								// and is marked for update.
								if (onlineMap != null && onlineMap.containsKey(deviceInfo.sDeviceID)) {
									one.setCameraVisible(true);
									if (!one.isFullRelay()) {
										P2pManager.sendFadeData(one.getSrcId());
									}
									page.setTimeZone(one.getSrcId());
								} else {
									one.setCameraVisible(false);
									one.setUpdateMarked(true);
								}
								
								page.addOrUpdateItem(one);
								CameraUpdateManager.checkCameraUpdate(one.getSrcId(), page.cameraUpdateCallback);
								page.updatePreviewTask(0, 0);
								// This break leaves only the while loop; the not-found check then
								// sees found as true, and the switch's own break follows.
								break;
							}
						}
						if (!found) {
							Log.i("MainActivity", "can not find target did from cloud: " + result);
						}
					} else {
						Log.e("MainActivity", "Update camera list invalid add did: " + result);
					}
					break;
				case 4:
					result = String.valueOf(args[0]);
					if (!TextUtils.isEmpty(result)) {
						Iterator iter = cloudDevices.values().iterator();
						while (iter.hasNext()) {
							DeviceInfo deviceInfo = (DeviceInfo) iter.next();
							// Same flow as the did branch, except that the id is compared
							// case-insensitively with the device id.
							if (result.equalsIgnoreCase(deviceInfo.sDeviceID)
									&& !TextUtils.isEmpty(deviceInfo.sDeviceID)
									&& deviceInfo.sDeviceID.matches("\\w{4}+S_.*")) {
								found = true;
								Log.i("MainActivity", "find target srcId from cloud: " + result);
								ConcurrentHashMap onlineMap = P2pManager.onlinePeerIdMap;
								MainTabletPage.ImageItem one = page.createImageItem(deviceInfo);
								if (onlineMap != null && onlineMap.containsKey(deviceInfo.sDeviceID)) {
									one.setCameraVisible(true);
									if (!one.isFullRelay()) {
										P2pManager.sendFadeData(one.getSrcId());
									}
									page.setTimeZone(one.getSrcId());
								} else {
									one.setCameraVisible(false);
									one.setUpdateMarked(true);
								}
								page.addOrUpdateItem(one);
								CameraUpdateManager.checkCameraUpdate(one.getSrcId(), page.cameraUpdateCallback);
								page.updatePreviewTask(0, 0);
								break;
							}
						}
						if (!found) {
							Log.i("MainActivity", "can not find target srcId from cloud: " + result);
						}
					} else {
						Log.e("MainActivity", "Update camera list invalid add srcId: " + result);
					}
					break;
				case 5:
					result = String.valueOf(args[0]);
					if (!TextUtils.isEmpty(result)) {
						Iterator iter = cloudDevices.values().iterator();
						while (iter.hasNext()) {
							DeviceInfo deviceInfo = (DeviceInfo) iter.next();
							// Removal branches only test presence, so any device whose did matches
							// keeps the item, whatever its id form.
							if (result.equalsIgnoreCase(deviceInfo.sDid)) {
								found = true;
								Log.i("MainActivity", "find target did on cloud: " + result);
								break;
							}
						}
						if (!found) {
							Log.i("MainActivity", "target did had been removed from cloud: " + result);
							// Reached only after the whole map was scanned without a match.
							page.removeItemByDid(result);
						}
					} else {
						Log.e("MainActivity", "Update camera list invalid delete did: " + result);
					}
					break;
				case 6:
					result = String.valueOf(args[0]);
					if (!TextUtils.isEmpty(result)) {
						Iterator iter = cloudDevices.values().iterator();
						while (iter.hasNext()) {
							DeviceInfo deviceInfo = (DeviceInfo) iter.next();
							if (result.equalsIgnoreCase(deviceInfo.sDeviceID)) {
								found = true;
								Log.i("MainActivity", "find target srcId on cloud: " + result);
								break;
							}
						}
						if (!found) {
							Log.i("MainActivity", "target srcId had been removed from cloud: " + result);
							page.removeItemBySrcId(result);
						}
					} else {
						Log.e("MainActivity", "Update camera list invalid delete srcId: " + result);
					}
					break;
				default:
					Log.e("MainActivity", "Update camera list unexpected reason: " + reason);
					break;
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The map returned here, which may be null, becomes the argument of onPostExecute.
		return fetchDeviceMap();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCloudUpdate((Map) result);
	}
}
