/*
 * Receives results from GetRecordScheduleTask and turns them into messages for the
 * RecordScheduleView handler. When the first flag is set, it posts message 2, then message 3
 * carrying one of two string resources, then message 6 whose arg1 mirrors the second flag. When
 * both flags are clear, it posts message 4 with a new ScheduleInfoFix wrapping the received
 * status.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class RecordScheduleCallback
    implements GetRecordScheduleTask.IGetRecordScheduleCallback
{

    final RecordScheduleView owner;

    RecordScheduleCallback(RecordScheduleView schedulelist)
    {
        owner = schedulelist;
    }

    public void whenListASchedule(StreamStatus streamstatus, boolean flag, boolean flag1)
    {
        // Becomes arg1 of message 6: 1 when flag1 is set, 0 otherwise.
        int flag2 = 1;
        if (flag)
        {
            owner.handler.sendEmptyMessage(2);
            if (flag1)
            {
                Message message4 = new Message();
                message4.what = 3;
                message4.obj = Integer.valueOf(R.string.msg_5);
                owner.handler.sendMessage(message4);
                owner.moreAvailable = false;
            } else
            {
                Message message3 = new Message();
                message3.what = 3;
                message3.obj = Integer.valueOf(R.string.msg_6);
                owner.handler.sendMessage(message3);
            }
            Message message2 = owner.handler.obtainMessage(6);
            if (!flag1)
                flag2 = 0;
            message2.arg1 = flag2;
            owner.handler.sendMessage(message2);
        }
        // Message 4 is posted only while destroyed is false, so once onStop has run no further
        // schedule entries are sent.
        if (!owner.destroyed && !flag1 && !flag)
        {
            Message message1 = new Message();
            message1.what = 4;
            message1.obj = new ScheduleInfoFix(streamstatus);
            owner.handler.sendMessage(message1);
        }
    }
}
