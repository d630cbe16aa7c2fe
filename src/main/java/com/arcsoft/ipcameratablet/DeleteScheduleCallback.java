/*
 * Receives the outcome of the upload that follows a deletion. When the first flag is set, it
 * requests a reload and posts a toast message whose text depends on the second flag. If the second
 * flag is false, it also puts the deleted schedule back into the list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class DeleteScheduleCallback implements SetRecordSchduleTask.ISetRecordScheduleCallback
{
  final DeleteScheduleClickListener deleteClick;
  final ScheduleInfoFix schedule;

  DeleteScheduleCallback(DeleteScheduleClickListener paramDeleteScheduleClickListener, ScheduleInfoFix paramScheduleInfoFix)
  {
    this.deleteClick = paramDeleteScheduleClickListener;
    this.schedule = paramScheduleInfoFix;
  }

  public void whenSetASchedule(boolean paramBoolean1, boolean paramBoolean2)
  {
    // When the first flag is false, nothing is posted and the list stays as
    // DeleteScheduleClickListener left it.
    if (paramBoolean1)
    {
      // ScheduleMessageHandler maps code 20 to loadSchedules.
      this.deleteClick.editor.handler.sendEmptyMessage(20);
      Message localMessage = new Message();
      // Code 3 shows obj as a string resource toast and updates the empty-list label.
      localMessage.what = 3;
      if (paramBoolean2)
      {
        localMessage.obj = Integer.valueOf(R.string.msg_7);
      }
      else
      {
        localMessage.obj = Integer.valueOf(R.string.msg_8);
        // The schedule is appended at the end of the list, not returned to its old position.
        this.deleteClick.editor.schedules.add(this.schedule);
      }
      this.deleteClick.editor.handler.sendMessage(localMessage);
    }
  }
}
