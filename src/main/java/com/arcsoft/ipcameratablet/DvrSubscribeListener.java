/*
 * Handles the subscribe button of the DVR warning dialog by dismissing the dialog and starting a
 * DvrSubscriptionHelper for the device.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.ipcameratablet.purchase.DvrSubscriptionHelper;
import com.arcsoft.lecam.DeviceInfo;

class DvrSubscribeListener implements DialogInterface.OnClickListener {
    final DvrWarningTask warningTask;
    final DeviceInfo info;

    DvrSubscribeListener(DvrWarningTask dvrWarningTask, DeviceInfo deviceInfo) {
        this.warningTask = dvrWarningTask;
        this.info = deviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The helper is created on the first click and reused afterwards, so later clicks restart
        // the same helper.
        if (warningTask.activity.secondaryTask == null) {
            warningTask.activity.secondaryTask = new DvrSubscriptionHelper(warningTask.activity,
                    info.sDeviceID,
                    info.sDid);
        }
        warningTask.activity.secondaryTask.start();
    }
}
