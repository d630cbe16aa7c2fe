/*
 * Handles the result of uploading a newly saved schedule. When the first flag is set, it requests
 * a reload with code 20 and posts code 3 carrying msg_7 if the second flag is true. Otherwise it
 * posts msg_8 and removes the schedule from the local list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class SaveScheduleCallback implements SetRecordSchduleTask.ISetRecordScheduleCallback
{
  final SaveScheduleClickListener saveClick;
  final ScheduleInfoFix schedule;

  SaveScheduleCallback(SaveScheduleClickListener paramSaveScheduleClickListener, ScheduleInfoFix paramScheduleInfoFix)
  {
    this.saveClick = paramSaveScheduleClickListener;
    this.schedule = paramScheduleInfoFix;
  }

  public void whenSetASchedule(boolean paramBoolean1, boolean paramBoolean2)
  {
    // Nothing is posted when the first flag is false.
    if (paramBoolean1)
    {
      this.saveClick.editor.handler.sendEmptyMessage(20);
      Message localMessage = new Message();
      localMessage.what = 3;
      if (paramBoolean2)
      {
        localMessage.obj = Integer.valueOf(R.string.msg_7);
      }
      else
      {
        localMessage.obj = Integer.valueOf(R.string.msg_8);
        // Undoes the local addition, since SaveScheduleClickListener left the schedule in the list
        // before uploading.
        this.saveClick.editor.schedules.remove(this.schedule);
      }
      this.saveClick.editor.handler.sendMessage(localMessage);
    }
  }
}
