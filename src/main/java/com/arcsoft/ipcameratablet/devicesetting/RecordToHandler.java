/*
 * Applies record-to results on the handler's thread. For message 1 it ends the connecting state
 * via notifyFinished and, only on success, shows the chosen value.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.os.Handler;
import android.os.Message;

class RecordToHandler extends Handler {
    final RecordSettingView owner;
    RecordToHandler(RecordSettingView owner_) {
        this.owner = owner_;
    }
    
    @Override
    public void handleMessage(Message message) {
    	
        switch (message.what) {
            case 1:
                owner.notifyFinished();
                
                boolean suc = message.arg1 == 1;
                String recordTo = (String)message.obj;
                if (suc) {
                    // The text shown is the stored value itself, for example "SDCard".
                    owner.recordToPositionView.setText(recordTo);
                }
                break;
        }
    }
}
