/*
 * Runs record-target and storage results on the panel's thread. what 1 comes from the cloud and SD
 * card record-set callbacks, with arg1 1 meaning SD card, and goes to applyRecordTarget. what 3
 * comes from StorageQueryCallback, with its answer in the message's Bundle. Any message that
 * arrives after the panel has finished is dropped.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

/** @see RecordDetectPanel#handler */
class RecordDetectHandler extends Handler {
    final RecordDetectPanel owner;

    RecordDetectHandler(RecordDetectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.isFinished())
            return;
        switch (msg.what) {
            case 1: {
                boolean success = (Boolean) msg.obj;
                boolean isRecordToSdcard = msg.arg1 == 1 ? true : false;
                owner.applyRecordTarget(success, isRecordToSdcard);
                break;
            }
            case 3:
                // On a successful check exist_sdcard is always present, because
                // StorageQueryCallback writes it whenever check_success is true.
                if (msg.getData().getBoolean("check_success")) {
                    boolean exist_sdcard = msg.getData().getBoolean("exist_sdcard");
                    owner.updateSdcardState(exist_sdcard);
                } else {
                    // A failed query clears the progress message, disables the SD card row and
                    // unchecks its toggle.
                    owner.onFinished();
                    owner.sdcardLayout.setEnabled(false);
                    owner.recordToSdcardToggle.setChecked(false);
                    // The query runs on its own thread, so its failure is shown from here.
                    SystemUtils.showShortToast(owner.context, owner.getResString(Res.string.update_recordto_detect_failed));
                }
                break;
        }
    }
}
