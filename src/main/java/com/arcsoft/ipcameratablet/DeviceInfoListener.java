/*
 * Receives the device info that a DeviceInfoLoadTask fetched, along with the task itself.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.DeviceInfo;

public interface DeviceInfoListener {
	void onDeviceInfoReady(DeviceInfoLoadTask task, DeviceInfo info);
}
