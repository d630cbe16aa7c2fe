/*
 * Background load of the camera grid. The worker side reads the cloud device list, keeps devices
 * with a supported id, turns them into grid items and merges in their stored index and database
 * id. The result side sets each item's visibility from the P2P login state and the online peer
 * map, removes grid items missing from the list, then starts update checks, a peer listener and a
 * preview refresh. A null list makes the page show a load error.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.CameraInfoHelper;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.database.CameraInfoManager$CameraComparator;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DeviceListLoadTask extends AsyncTask {
	final MainTabletPage page;
	
	DeviceListLoadTask(MainTabletPage page) {
		this.page = page;
	}
	
	private void mergeCameraInfos(List devices, List dbDatas) {
		// Keyed by exact srcId; when two devices share a srcId, only the later one gets the stored
		// values.
		HashMap dbMap = new HashMap();
		Iterator iterDevice = devices.iterator();
		CameraInfo deviceInfo = null;
		while (iterDevice.hasNext()) {
			deviceInfo = (MainTabletPage.ImageItem) iterDevice.next();
			dbMap.put(deviceInfo.getSrcId(), deviceInfo);
		}
		
		Iterator iter = dbDatas.iterator();
		CameraInfo currentInfo = null;
		while (iter.hasNext()) {
			currentInfo = (CameraInfo) iter.next();
			// Stored rows with no loaded device are ignored, and loaded devices with no row keep
			// their defaults.
			if (dbMap.containsKey(currentInfo.getSrcId())) {
				String srcId = currentInfo.getSrcId();
				((CameraInfo) dbMap.get(srcId)).setIndex(currentInfo.getIndex());
				((CameraInfo) dbMap.get(srcId)).setDBId(currentInfo.getDBId());
			}
		}
		// Runs only when stored rows exist; otherwise the list keeps the cloud map's ascending
		// order.
		Collections.sort(devices, new CameraInfoManager$CameraComparator());
	}
	
	private void loadCameraInfos(List filteredDevices) {
		// Skips the database read when no device passed the filter.
		if (filteredDevices.size() > 0) {
			Context context = page.mActivity;
			String userId = page.username;
			List dbDatas = CameraInfoHelper.fetchCameraInfos(context.getContentResolver(), userId);
			if (dbDatas.size() > 0) {
				mergeCameraInfos(filteredDevices, dbDatas);
			}
		}
	}
	
	protected List fetchDeviceList(Void...params) {
		List filteredDevices = null;
		ConcurrentLinkedHashMap allDevices = PurchaseManager.getDeviceInfoList(true);
		if (allDevices != null) {
			filteredDevices = new ArrayList(allDevices.size());
			Iterator iter = allDevices.ascendingMap().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				DeviceInfo info = (DeviceInfo) entry.getValue();
				Log.i("MainActivity", "getDeivceList camera list sort : " + info.sDeviceName);
				// keep only devices whose id has the supported format
				if (info != null && !TextUtils.isEmpty(info.sDeviceID)
						&& info.sDeviceID.matches("\\w{4}+S_.*")) {
					MainTabletPage.ImageItem cameraItem = page.createImageItem(info);
					filteredDevices.add(cameraItem);
				}
			}
			loadCameraInfos(filteredDevices);
		}
		// Null when the cloud list was unavailable. An empty list means no device matched, and the
		// result side then removes every grid item.
		return filteredDevices;
	}
	
	protected void onDeviceListLoaded(List filteredDevices) {
		if (page.isClosing()) {
			return ;
		}
		page.dismissProgress();
		Log.i("MainActivity", "get device list end in main");
		if (filteredDevices != null) {
			ArrayList extraItems = new ArrayList();
			ConcurrentHashMap onlineMap = P2pManager.onlinePeerIdMap;
			Iterator iter = filteredDevices.iterator();
			while (iter.hasNext()) {
				MainTabletPage.ImageItem one = (MainTabletPage.ImageItem) iter.next();
				// Without a P2P login, or while message 9 is queued on the UI handler, every
				// camera is shown instead of consulting the online map.
				if (!P2pManager.isLogin() || page.uiHandler.hasMessages(9)) {
					one.setCameraVisible(true);
					if (!one.isFullRelay()) {
						P2pManager.sendFadeData(one.getSrcId());
					}
				} else {
					if (onlineMap != null && onlineMap.containsKey((String) one.getSrcId())) {
						one.setCameraVisible(true);
						if (!one.isFullRelay()) {
							P2pManager.sendFadeData(one.getSrcId());
						}
					} else {
						one.setCameraVisible(false);
					}
				}
				page.addOrUpdateItem(one);
			}
			ArrayList gridItems = page.imageItems;
			// Extra items are collected first and removed after the scan, so the grid list is not
			// changed while it is being iterated.
			Iterator innerIter = gridItems.iterator();
			while (innerIter.hasNext()) {
				MainTabletPage.ImageItem one = (MainTabletPage.ImageItem) innerIter.next();
				boolean fromList = false;
				Iterator listIter = filteredDevices.iterator();
				while (listIter.hasNext()) {
					MainTabletPage.ImageItem two = (MainTabletPage.ImageItem) listIter.next();
					// This comparison ignores case, unlike the exact srcId keys used in the merge.
					if (two.getSrcId().equalsIgnoreCase(one.getSrcId())) {
						fromList = true;
						break;
					}
				}
				if (!fromList) {
					extraItems.add(one);
				}
			}
			page.removeItemsFromView(extraItems);
			extraItems.clear();
			ArrayList deviceIds = new ArrayList();
			// Reads the grid after the removals, so update checks cover only the items still
			// present.
			innerIter = page.imageItems.iterator();
			while (innerIter.hasNext()) {
				MainTabletPage.ImageItem one = (MainTabletPage.ImageItem) innerIter.next();
				if (!TextUtils.isEmpty(one.getSrcId())) {
					deviceIds.add(one.getSrcId());
				}
			}
			CameraUpdateManager.checkMultiCameraUpdate(deviceIds, page.cameraUpdateCallback, true);
			P2pManager.addPeerChangedListener(page.peerChangedListener);
			page.updatePreviewTask(0, 0);
			page.requestGridRefresh();
			// A start result of 1 is reset to -1 before the player opens, so a later load does not
			// reopen the camera named in the launch intent.
			if (page.startResult == 1) {
				page.startResult = -1;
				String srcId = page.mActivity.getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
				MainTabletPage.ImageItem one = page.findItemBySrcId(srcId);
				// If the intent's srcId matches no item, the player is not started.
				if (one != null) {
					page.startPlayer(one);
				}
			}
		} else {
			page.showLoadFailed();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDeviceList();
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeviceListLoaded((List) result);
	}
}
