/*
 * Reports the end of a record-to change on the device by posting message 1 to RecordSettingView's
 * updateHandler. The message carries the chosen value in obj and 1 or 0 for success in arg1.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.os.Message;

import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;

class RecordToCallback implements IOPSetRecordtoDectectCallback {
    final RecordToPopupListener owner;
    final String recordTo;
    
    RecordToCallback(RecordToPopupListener owner_, 
    		String recordTo_) {
        this.owner = owner_;        
        this.recordTo = recordTo_;
    }

    @Override
    public void onRecordtoSetDone(boolean suc) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = recordTo;
        msg.arg1 = suc ? 1 : 0;        
        this.owner.owner.updateHandler.sendMessage(msg);
    }

}
