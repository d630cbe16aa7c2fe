/*
 * Runs CameraSettingsManager work on the handler's thread, chosen by message code. Code 1 notifies
 * listeners of a change, 2 resets DVR state, 3 delivers a rename result and 5 refreshes the
 * profile. Any other code does nothing.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

class CameraMessageHandler extends Handler {
    final CameraSettingsManager controller;

    CameraMessageHandler(CameraSettingsManager controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.notifyChanged();
                break;
            case 2:
                controller.resetDvr();
                break;
            case 3:
                // notifyNameResult sets arg1 to 0 for success and fills obj with the new name and
                // the caller's PlayerBarActions, in that order.
                boolean ok = msg.arg1 == 0;
                Object[] data = (Object[]) msg.obj;
                String deviceName = String.valueOf(data[0]);
                PlayerBarActions callback = (PlayerBarActions) data[1];

                if (ok) {
                    controller.cameraInfo.setName(deviceName);
                    callback.onSettings();
                } else {
                    callback.onPageChanged(4);
                }
                break;
            case 5:
                controller.refreshProfile();
                break;
        }
    }
}
