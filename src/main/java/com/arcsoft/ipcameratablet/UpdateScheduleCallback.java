/*
 * Handles the result of uploading an edited schedule. When the first flag is set, it requests a
 * reload with code 20 and posts code 3 carrying msg_7 if the second flag is true. If the flag is
 * false, it posts msg_8 and removes the schedule from the local list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class UpdateScheduleCallback implements SetRecordSchduleTask.ISetRecordScheduleCallback
{
  final UpdateScheduleClickListener updateClick;
  final ScheduleInfoFix schedule;

  UpdateScheduleCallback(UpdateScheduleClickListener paramUpdateScheduleClickListener, ScheduleInfoFix paramScheduleInfoFix)
  {
    this.updateClick = paramUpdateScheduleClickListener;
    this.schedule = paramScheduleInfoFix;
  }

  public void whenSetASchedule(boolean paramBoolean1, boolean paramBoolean2)
  {
    // Nothing is posted when the first flag is false.
    if (paramBoolean1)
    {
      this.updateClick.editor.handler.sendEmptyMessage(20);
      Message localMessage = new Message();
      localMessage.what = 3;
      if (paramBoolean2)
      {
        localMessage.obj = Integer.valueOf(R.string.msg_7);
      }
      else
      {
        localMessage.obj = Integer.valueOf(R.string.msg_8);
        // The edited entry is taken out of the list, not restored to earlier values.
        this.updateClick.editor.schedules.remove(this.schedule);
      }
      this.updateClick.editor.handler.sendMessage(localMessage);
    }
  }
}
