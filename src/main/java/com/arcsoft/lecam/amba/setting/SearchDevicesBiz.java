package com.arcsoft.lecam.amba.setting;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;

/**
 * Account-side operations on a camera met during setup. delCamera removes the camera from the
 * user's account on the plan server, on a background thread since the server call blocks.
 */
public class SearchDevicesBiz {

	private static final String TAG = "SearchDevicesBiz";

	private final CameraInfo camera;

	public SearchDevicesBiz(CameraInfo camera) {
		this.camera = camera;
	}

	/**
	 * Returns false, without starting anything, when the camera is unknown or was never registered
	 * (no did); otherwise the unregister request has been started.
	 */
	public boolean delCamera() {
		// A camera without a did was never registered, so there is nothing to remove on the
		// server.
		if (camera == null || TextUtils.isEmpty(camera.getDid())) {
			Log.e(TAG, "delCamera: camera not registered");
			return false;
		}
		// Captured as finals because the thread reads them after this method returns.
		final String did = camera.getDid();
		final String srcId = camera.getSrcId();
		// Fire and forget: the server's answer is only logged, so true means "started", not
		// "removed".
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean removed = PurchaseManager.unregisterDevice(did);
				Log.i(TAG, "delCamera srcId=" + srcId + " removed=" + removed);
			}
		}).start();
		return true;
	}
}
