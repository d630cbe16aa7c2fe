/*
 * Applies a finished DVR info load to its CameraSettingsManager. It copies the service id, name
 * and status into CameraInfo, clears dvrInfoMissing and then notifies listeners.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.DeviceInfo;

class DvrInfoListener implements DeviceInfoListener {
    final CameraSettingsManager camera;

    DvrInfoListener(CameraSettingsManager camera) {
        this.camera = camera;
    }

    @Override
    public void onDeviceInfoReady(DeviceInfoLoadTask task, DeviceInfo deviceInfo) {
        // Results are dropped after reload, or when a newer startRefresh has replaced the task.
        if (!camera.destroyed && task == camera.refreshTask) {
            camera.dvrDeviceInfo = deviceInfo;
            camera.dvrInfoMissing = false;
            camera.cameraInfo.setDvrServiceId(deviceInfo.iServiceID);
            camera.cameraInfo.setDvrServiceName(deviceInfo.sServiceName);
            camera.cameraInfo.setDvrStatus(deviceInfo.iStatus);
            camera.notifyRemoved();
        }
    }
}
