/*
 * Turns a storage query answer into a what-3 message for RecordDetectPanel's handler, with the
 * result carried in a Bundle.
 */
package com.arcsoft.ipcameratablet;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.engine.data.RecordInfo;
import com.arcsoft.lecam.amba.operation.GetEStorageTask.IGetEStorageCallBack;

class StorageQueryCallback implements IGetEStorageCallBack {
    final RecordDetectPanel owner;

    StorageQueryCallback(RecordDetectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onGetEStorage(boolean checkSuccess, RecordInfo storge) {
        Message msg = new Message();
        msg.what = 3;
        Bundle data = new Bundle();
        data.putBoolean("check_success", checkSuccess);
        if (checkSuccess) {
            // A card counts as present only when the record info is non-null and its userName is
            // non-empty; exist_sdcard is left out when the check failed.
            boolean existed = (storge != null && !TextUtils.isEmpty(storge.userName));
            data.putBoolean("exist_sdcard", existed);
        }
        msg.setData(data);
        owner.handler.sendMessage(msg);
    }
}
