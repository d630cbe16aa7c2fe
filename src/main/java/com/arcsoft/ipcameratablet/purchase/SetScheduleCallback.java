/*
 * Receives the answer to a SetRecordSchduleTask and reports it through the popup's handler. A
 * failed call posts nothing.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask.ISetRecordScheduleCallback;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class SetScheduleCallback implements ISetRecordScheduleCallback {
    SetScheduleCallback(RecordSchedulePopup popup, ScheduleInfoFix savedSchedule) {
        this.owner = popup;
        this.schedule = savedSchedule;
    }

    @Override
    public void whenSetASchedule(boolean success, boolean finish) {
        // On success a toast message is posted, and finish decides its text.
        if (success) {
            this.owner.handler.sendEmptyMessage(20);
            Message toastMessage = new Message();
            toastMessage.what = RecordSchedulePopup.HAND_TOAST;
            if (finish) {
                toastMessage.obj = Integer.valueOf(R.string.msg_7);
            } else {
                toastMessage.obj = Integer.valueOf(R.string.msg_8);
                // Without finish, the schedule passed to the constructor is removed from the local
                // list, matched by equals.
                this.owner.schedules.remove(schedule);
            }
            this.owner.handler.sendMessage(toastMessage);
        }
    }

    RecordSchedulePopup owner;
    ScheduleInfoFix schedule;
}
