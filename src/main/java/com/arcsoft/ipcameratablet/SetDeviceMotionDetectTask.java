package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

/**
 * Turns motion detection of a camera on the LAN on or off, and shows the camera's answer on the
 * settings panel as a motion-detect state read would.
 */
class SetDeviceMotionDetectTask extends AsyncTask<Void, Void, Void> implements DeviceSettingTask.IDVSetMotionDetectCallback {
	final DeviceSettingPanel panel;
	final boolean enable;

	SetDeviceMotionDetectTask(DeviceSettingPanel panel, boolean enable) {
		this.panel = panel;
		this.enable = enable;
	}

	@Override
	protected void onPreExecute() {
		panel.showMessageRes(Res.string.connecting_message);
	}

	@Override
	protected Void doInBackground(Void... params) {
		SetupCamera cam = (SetupCamera) panel.device;
		// The outcome reaches the panel through onSetMotionDetectDone on this task, not through
		// the return value. The cast assumes the panel's device is a SetupCamera.
		new DeviceSettingTask(panel.context).setDeviceMotionDetect(cam.deviceUid, cam.deviceKey, 9005, enable, this);
		return null;
	}

	@Override
	public void onSetMotionDetectDone(boolean configResult, boolean isOpen) {
		// Both flags go to the panel unchanged; this task does no handling of its own.
		panel.onMotionDetectDone(configResult, isOpen);
	}
}
