/*
 * Polls the purchase manager in the background for one did's device info until it gets a non-null
 * result, then hands that result to the listener on post-execute.
 */
package com.arcsoft.ipcameratablet;

import android.os.SystemClock;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class DeviceInfoLoadTask extends AsyncTask<Void, Void, DeviceInfo> {
	private final String did;
	private final DeviceInfoListener listener;
	
	public DeviceInfoLoadTask(String did, DeviceInfoListener listener) {
		this.did = did;
		this.listener = listener;
	}

	protected DeviceInfo fetchDeviceInBackground(Void... ignore) {
		// Retries every 500 ms while the lookup returns null and never gives up on its own, so
		// only cancellation ends a lookup that keeps failing. Cancellation is checked both after
		// the call and after the sleep, and either check returns null.
		while(true) {
			DeviceInfo info = PurchaseManager.getDeviceInfoByDid(did, true);
			if(isCancelled()) {
				return null;
			}
			if (info == null) {
				SystemClock.sleep(500);
			}
			if(isCancelled()) {
				return null;
			}
			if (info != null) {
				return info;
			}
		}
	}

	protected void deliverDeviceInfo(DeviceInfo info) {
		// A null listener makes delivery a no-op.
		if(listener != null) {
			listener.onDeviceInfoReady(this, info);
		}
	}

	@Override
	protected DeviceInfo doInBackground(Void... params) {
		return fetchDeviceInBackground(params);
	}

	@Override
	protected void onPostExecute(DeviceInfo info) {
		deliverDeviceInfo(info);
	}
	
}
