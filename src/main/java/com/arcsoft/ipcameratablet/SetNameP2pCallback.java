/*
 * Passes the P2P rename task's result back to CameraSettingsManager, handing the success flag, the
 * requested name and the UI callback to notifyNameResult for both outcomes.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.setting.SetDeviceNameTask;

class SetNameP2pCallback implements SetDeviceNameTask.IOPSetDVNameCallback {
    final CameraSettingsManager camera;
    final String name;
    final PlayerBarActions callback;

    SetNameP2pCallback(CameraSettingsManager camera, String name, PlayerBarActions callback) {
        this.camera = camera;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onSetNameOver(boolean ok) {
        camera.notifyNameResult(ok, name, callback);
    }
}
