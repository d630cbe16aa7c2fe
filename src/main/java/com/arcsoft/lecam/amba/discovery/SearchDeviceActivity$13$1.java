/*
 * Worker body run by the thread that SearchDeviceActivity$13 starts. It fetches
 * PurchaseManager.getDeviceInfoList and looks for an entry matching the first mDeviceList source
 * id. A match during routine polling cancels the polling task, whose final check reruns this body
 * with mIsLastCheck set, then broadcasts an AddCamera intent and moves to the next activity. When
 * the final check finds nothing, it posts a timeout notice to the handler.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Intent;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.util.Iterator;

class SearchDeviceActivity$13$1 implements Runnable {
	final SearchDeviceActivity$13 parent;

	SearchDeviceActivity$13$1(SearchDeviceActivity$13 task) {
		this.parent = task;
	}

	@Override
	public void run() {
		try {
			ConcurrentLinkedHashMap deviceInfoList = PurchaseManager
					.getDeviceInfoList(true);
			// The final check interrupts a worker it replaces, so an interrupted worker quits
			// without acting on what it fetched.
			if (Thread.currentThread().isInterrupted()) {
				Log.i(
						parent.searchActivity.TAG,
						String.format(
								"checkCameraListInThread, interrupted=[%s]",
								new Object
								[] { Boolean.valueOf(Thread
										.currentThread().isInterrupted()) }));
				return;
			}
			if (deviceInfoList != null) {
				Iterator iterator = deviceInfoList.values()
						.iterator();
				while (iterator.hasNext()) {
					DeviceInfo deviceInfo = (DeviceInfo) iterator
							.next();
					// Matching ignores case and accepts containment: a device id of ABC123-X
					// matches a source id of abc123.
					if ((deviceInfo != null)
							&& (parent.searchActivity.mDeviceList != null)
							&& (parent.searchActivity.mDeviceList.size() > 0) && (deviceInfo.sDeviceID
							.toLowerCase()
							.contains(
									((SearchDeviceActivity$DeviceItem) parent.searchActivity.mDeviceList
											.get(0)).sourceId
											.toLowerCase()))) {
						// An earlier check stops the polling; the last check, which the cancel
						// starts, adds the camera once.
						if (!parent.mIsLastCheck) {
							parent.cancel(true);
							return;
						}
						Intent intent = new Intent(
								"com.DXGTech.SeeingCloud.AddCamera");
						intent.putExtra("com.DXGTech.SeeingCloud.src",
								deviceInfo.sDeviceID);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.Title",
								deviceInfo.sDeviceName);
						intent.putExtra("com.DXGTech.SeeingCloud.did",
								deviceInfo.sDid);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.feature",
								deviceInfo.sComment);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DvrServiceId",
								deviceInfo.iServiceID);
						intent
								.putExtra(
										"com.DXGTech.SeeingCloud.DvrServiceName",
										deviceInfo.sServiceName);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DvrStatus",
								deviceInfo.iStatus);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.ConfigResult",
								true);
						parent.searchActivity.sendBroadcast(intent);
						parent.searchActivity.transitToNextActivity();
						StatisticUtils
								.setTime(StatisticUtils.OperationType.AddNewCamera,
										StatisticUtils.OperationStep.Step6);
						return;
					}
				}
			}
		} catch (Exception e) {
			// A failure in the fetch or the scan is printed and then treated like finding no
			// match.
			e.printStackTrace();
		}
		// Only the final, uninterrupted check reports the timeout; routine polls without a match
		// do nothing.
		if ((parent.mIsLastCheck)
				&& (!Thread.currentThread().isInterrupted()))
			parent.searchActivity.handler.post(new SearchDeviceActivity$13$1$1(this));
	}
}
