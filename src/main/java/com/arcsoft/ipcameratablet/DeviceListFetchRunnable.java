/*
 * Fetches the purchased device list once and looks for a device whose id contains the first
 * searched camera's MAC id, ignoring case. On a match it broadcasts an add-camera intent with that
 * device's details, moves the activity to its next screen and records timing step 6. If nothing
 * matched and this was the poll task's final check, it posts AdhocTimeoutRunnable to the UI
 * handler.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

class DeviceListFetchRunnable implements Runnable {

	final CameraListPollTask owner;

	DeviceListFetchRunnable(
			CameraListPollTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			ConcurrentLinkedHashMap<?, DeviceInfo> deviceList = PurchaseManager
					.getDeviceInfoList(true);
			// An interrupted fetch has been replaced by a newer final check, so its result is
			// dropped before any broadcast.
			if (Thread.currentThread().isInterrupted()) {
				Log.i(
						"SearchDeviceActivity",
						String.format(
								"checkCameraListInThread, interrupted=[%s]",
								Thread.currentThread().isInterrupted()));
				return;
			}
			if (deviceList != null) {
				for (DeviceInfo deviceInfo : deviceList
						.values()) {
					if (deviceInfo.sDeviceID
							.toLowerCase()
							.contains(
									owner.activity.devices
											.get(0).macId
											.toLowerCase())) {
						Intent intent = new Intent(
								"com.DXGTech.SeeingCloud.AddCamera");
						intent.putExtra(
								"com.DXGTech.SeeingCloud.src",
								deviceInfo.sDeviceID);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.Title",
								deviceInfo.sDeviceName);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.did",
								deviceInfo.sDid);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.feature",
								deviceInfo.sComment);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DvrServiceId",
								deviceInfo.iServiceID);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DvrServiceName",
								deviceInfo.sServiceName);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DvrStatus",
								deviceInfo.iStatus);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.ConfigResult",
								true);

						owner.activity
								.sendBroadcast(intent);
						owner.activity
								.openNextActivity();

						StatisticUtils
								.setTime(
										StatisticUtils.OperationType.AddNewCamera,
										StatisticUtils.OperationStep.Step6);
						return;
					}

				}
			}

		} catch (Exception e) {
			// Any failure, such as a device with a null id, is only printed, and control falls
			// through to the timeout check below.
			e.printStackTrace();
		}

		// Only the last round reports a timeout; earlier rounds end silently so that polling can
		// go on.
		if (owner.last) {
			if (!Thread.currentThread()
					.isInterrupted()) {
				owner.activity.uiHandler
						.post(new AdhocTimeoutRunnable(this));
			}
		}

	}
}
