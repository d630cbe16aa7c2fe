/*
 * Watches peer and messaging events while a camera is being added, and records the first id that
 * matches the first entry of the activity's device list. Two paths can supply that id: a peer
 * connection or an AddNewCamera message. Whichever matches first stores it in mSrcId and cancels
 * mAddCameraTimeoutTask. After that, either path only logs.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

class SearchDeviceActivity$3 implements IPeerChangedListener {
	final SearchDeviceActivity activity;

	SearchDeviceActivity$3(SearchDeviceActivity activity) {
		this.activity = activity;
	}

	public void StubStatusChanged(String name, int status) {
	}

	public void onPeerConnected(String srcId) {
		Log.i(this.activity.TAG, new StringBuilder("onPeerConnected srcId: ").append(srcId).toString());
		// A non-empty mSrcId means a match has already been taken, so later events never overwrite
		// it.
		if (!TextUtils.isEmpty(this.activity.mSrcId)) {
			Log.e(this.activity.TAG, new StringBuilder("already get srcId: ").append(this.activity.mSrcId).toString());
		} else {
			Log.i(this.activity.TAG, new StringBuilder("onPeerConnected mDeviceList.get(0).sourceId : ").append(
					this.activity.mDeviceList.size() > 0 ? ((SearchDeviceActivity$DeviceItem) this.activity.mDeviceList
							.get(0)).sourceId : null).toString());
			// The match is a case-insensitive substring test against index 0 of mDeviceList only.
			// For example, "XY12-CAM" matches a device whose sourceId is "xy12", because
			// "xy12-cam" contains "xy12".
			if ((srcId != null) && (this.activity.mDeviceList.size() > 0)
					&& srcId.toLowerCase().contains(
							((SearchDeviceActivity$DeviceItem) this.activity.mDeviceList.get(0)).sourceId.toLowerCase())) {
				Log.i(this.activity.TAG, new StringBuilder("loginObject notifyAll mSrcId = : ").append(srcId)
						.toString());
				StatisticUtils.setTime(StatisticUtils.OperationType.AddNewCamera, StatisticUtils.OperationStep.Step4);
				this.activity.mSrcId = srcId;
				// Cancelling the timeout task stops the add-camera timeout once a matching peer is
				// known.
				this.activity.mAddCameraTimeoutTask.cancel(true);
			}
		}
	}

	public void onPeerDisconnected(String srcId) {
	}

	public void onXmppMessage(P2pCallback.XmppType type, Object message) {
		if (type == P2pCallback.XmppType.AddNewCamera) {
			// String.valueOf turns a null message into the text "null". That text is not empty, so
			// it goes on to the match test.
			String deviceId = String.valueOf(message);
			if (TextUtils.isEmpty(deviceId)) {
				Log.i(this.activity.TAG, new StringBuilder("onAddNewCamera invalid deviceId: ").append(deviceId)
						.toString());
			} else {
				Log.i(this.activity.TAG, new StringBuilder("onAddNewCamera deviceId: ").append(deviceId).toString());
				if (!TextUtils.isEmpty(this.activity.mSrcId)) {
					Log.i(this.activity.TAG, new StringBuilder("already get srcId: ").append(this.activity.mSrcId)
							.toString());
				} else if ((this.activity.mDeviceList.size() > 0)
						&& deviceId.toLowerCase().contains(
								((SearchDeviceActivity$DeviceItem) this.activity.mDeviceList.get(0)).sourceId.toLowerCase())) {
					// Unlike the peer path, this path records no statistics step before storing
					// the id.
					this.activity.mSrcId = deviceId;
					this.activity.mAddCameraTimeoutTask.cancel(true);
				}
			}
		}
	}
}
