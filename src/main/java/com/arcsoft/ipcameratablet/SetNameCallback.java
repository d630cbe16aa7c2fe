/*
 * Receives the result of renaming a camera: on success it stores the new name on the SetupCamera
 * and calls onSettings, and on failure it calls onPageChanged with page 4.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;

class SetNameCallback implements
		DeviceSettingTask.IDVSetNameCallback {
	private final SetupCamera device;

	private final String name;

	private final PlayerBarActions resultListener;

	SetNameCallback(SetupCamera device, String name,
			PlayerBarActions resultListener) {
		this.device = device;
		this.name = name;
		this.resultListener = resultListener;
	}

	@Override
	public void onSetNameDone(boolean result) {
		if (result) {
			device.deviceName = name;
			resultListener.onSettings();
		} else {
			resultListener.onPageChanged(4);
		}
	}
}
