/*
 * Handles the OK button of the record-to popup by turning the chosen index into a destination
 * value and applying it. The value is set on the device when the parent screen is loaded, or saved
 * through RecordSettingView.saveRecordTo when it is not.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask;
import com.arcsoft.lecam.amba.ui.PopupRecordtoView.ButtonClickListener;
import com.arcsoft.lecam.common.Res;

class RecordToPopupListener implements ButtonClickListener {
    final RecordSettingView owner;
        
    RecordToPopupListener(RecordSettingView owner_) {
        this.owner = owner_;
    }
            
    private void setRecordtoDevice(String record_to) {
        if (this.owner.parentScreen.isLoaded()) {
            // The callback keeps the value so the handler can show it once the device answers; the
            // connecting message is shown before the task starts.
            RecordToCallback callback = new RecordToCallback(this, record_to);

		    this.owner.showMessage(Res.string.connecting_message);
            SetRecordDeviceTask task = new SetRecordDeviceTask(
                this.owner.context,
                P2pManager.getP2pWrapper(), this.owner.parentScreen.getLabel(),
                record_to, "0.0.0.0", 10, callback);
            task.start();
        } else {
            this.owner.saveRecordTo(record_to);
        }
    }
    
    @Override
    public void OkButtonClick(int choice) {
        String recordTo;
        // Choice 0 gives "ArcSoftCloud", 1 gives "SDCard", and any other index falls back to the
        // cloud value.
        switch (choice) {
            case 0:
                recordTo = "ArcSoftCloud";
                break;
            case 1:
                recordTo = "SDCard";
                break;
            default:
                recordTo = "ArcSoftCloud";
        }
        
        this.setRecordtoDevice(recordTo);
    }
}
