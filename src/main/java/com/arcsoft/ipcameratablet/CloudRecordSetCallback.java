/*
 * Carries the outcome of a request to record to the cloud back to RecordDetectPanel's handler as a
 * what-1 message, so the toggles are updated on the handler's thread.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;

class CloudRecordSetCallback implements IOPSetRecordtoDectectCallback {
    final RecordTargetClickListener owner;

    final boolean cloudSelected;

    CloudRecordSetCallback(RecordTargetClickListener owner, boolean selected) {
        this.owner = owner;
        this.cloudSelected = selected;
    }

    @Override
    public void onRecordtoSetDone(boolean success) {
        Message message = new Message();
        message.what = 1;
        message.obj = Boolean.valueOf(success);
        // arg1 0 tells RecordDetectHandler the cloud side was chosen; the click listener always
        // passes true here, which gives 0.
        message.arg1 = cloudSelected ? 0 : 1;
        owner.owner.handler.sendMessage(message);
    }
}
