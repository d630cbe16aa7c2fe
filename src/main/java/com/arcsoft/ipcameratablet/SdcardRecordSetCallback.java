/*
 * Posts the outcome of a request to record to the SD card to RecordDetectPanel's handler as a
 * what-1 message, with the success flag as a Boolean.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;

class SdcardRecordSetCallback implements IOPSetRecordtoDectectCallback {
    final RecordTargetClickListener owner;

    final boolean sdcardSelected;

    SdcardRecordSetCallback(RecordTargetClickListener owner, boolean selected) {
        this.owner = owner;
        this.sdcardSelected = selected;
    }

    @Override
    public void onRecordtoSetDone(boolean success) {
        Message message = new Message();
        message.what = 1;
        message.obj = Boolean.valueOf(success);
        // arg1 1 marks the SD card side for RecordDetectHandler; the click listener always passes
        // true here, which gives 1.
        message.arg1 = sdcardSelected ? 1 : 0;
        owner.owner.handler.sendMessage(message);
    }
}
