/*
 * Runs on a worker thread to fetch the device's info by did and set the loader's deviceState. The
 * device is accepted only when its sDeviceID matches owner.deviceId, ignoring case. It is then
 * stored on the loader, cached in PurchaseManager.curDvrPlans under deviceId, and loadServiceInfo
 * decides success. A null result, a mismatch or any exception sets Failed, and notifyResult runs
 * on every path so the loader can report once the purchase task has also finished.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;

class DeviceLoadTask implements Runnable {
    final DevicePlanLoader owner;
	DeviceLoadTask(DevicePlanLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
            Log.i(DevicePlanLoader.TAG, "current camera did : " + owner.did);
            DeviceInfo info = PurchaseManager.getDeviceInfoByDid(
                    owner.did, true);
			if (info != null) {
				// If the returned device id differs from owner.deviceId, deviceState is set to
				// Failed so that notifyResult() can still report.
				if (info.sDeviceID.equalsIgnoreCase(owner.deviceId)) {
                    Log.i(DevicePlanLoader.TAG, "current camera is stand by : " + info.iStandby);
                    owner.device = info;
                    PurchaseManager.curDvrPlans.put(owner.deviceId, info);
                    if (owner.loadServiceInfo(info.iServiceID)) {
						owner.deviceState = RefreshState.Successed;
					} else {
						owner.deviceState = RefreshState.Failed;
					}
				} else {
					owner.deviceState = RefreshState.Failed;
				}
			} else {
				owner.deviceState = RefreshState.Failed;
			}
		} catch (Exception e) {
			Log.e(DevicePlanLoader.TAG, "DVRPlan unknown error: " + e.getMessage());
			owner.deviceState = RefreshState.Failed;
			e.printStackTrace();
		}

		Log.i(DevicePlanLoader.TAG, "DVRPlan refresh completed");

		owner.notifyResult();
	}
}
