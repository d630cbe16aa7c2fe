/*
 * Receives each answer from GetRecordScheduleTask and forwards it to the popup as handler messages
 * rather than changing the list itself.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask.IGetRecordScheduleCallback;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class ScheduleListCallback implements IGetRecordScheduleCallback {
    ScheduleListCallback(RecordSchedulePopup popup) {
        this.owner = popup;
    }

    @Override
    public void whenListASchedule(StreamStatus scheduleInfo, boolean success, boolean finis) {
        // A successful call ends the load. It refreshes the list and posts a toast whose text
        // depends on finis. It then posts HAND_UPDATE_NO_SCHE with arg1 set to 1 when finis is
        // true and 0 otherwise.
        if (success) {
            owner.handler.sendEmptyMessage(RecordSchedulePopup.HAND_REFRESH_LIST);
            if (finis) {
                Message finishedMessage = new Message();
                finishedMessage.what = RecordSchedulePopup.HAND_TOAST;
                finishedMessage.obj = Integer.valueOf(R.string.msg_5);
                owner.handler.sendMessage(finishedMessage);
                // loadable is cleared only when finis is also set.
                this.owner.loadable = false;
            } else {
                Message failedMessage = new Message();
                failedMessage.what = RecordSchedulePopup.HAND_TOAST;
                failedMessage.obj = Integer.valueOf(R.string.msg_6);
                owner.handler.sendMessage(failedMessage);
            }
            Message noScheduleMessage = owner.handler.obtainMessage(RecordSchedulePopup.HAND_UPDATE_NO_SCHE);
            noScheduleMessage.arg1 = (finis ? 1 : 0);
            owner.handler.sendMessage(noScheduleMessage);
        }
        // A call with both flags false carries one schedule. It is wrapped and posted for adding
        // unless the popup has been cancelled. A call with success false and finis true posts
        // nothing.
        if ((!owner.destroyed) && (!finis) && (!success)) {
            Message itemMessage = new Message();
            itemMessage.what = RecordSchedulePopup.HAND_ADD_ITEM;
            itemMessage.obj = new ScheduleInfoFix(scheduleInfo);
            owner.handler.sendMessage(itemMessage);
        }
    }

    RecordSchedulePopup owner;
}
