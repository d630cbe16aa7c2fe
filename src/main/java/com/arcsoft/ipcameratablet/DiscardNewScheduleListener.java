/*
 * Dialog button handler that drops the last schedule when it is still flagged as new, then posts
 * code 2 so the list is reloaded and the empty label is updated.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class DiscardNewScheduleListener implements DialogInterface.OnClickListener
{
  final RecordScheduleView editor;

  DiscardNewScheduleListener(RecordScheduleView paramRecordScheduleView)
  {
    this.editor = paramRecordScheduleView;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Assumes the list is not empty and looks only at its last entry.
    if (((ScheduleInfoFix)this.editor.schedules.get(-1 + this.editor.schedules.size())).isAddNew())
      this.editor.schedules.remove(-1 + this.editor.schedules.size());
    this.editor.handler.sendEmptyMessage(2);
    paramDialogInterface.dismiss();
  }
}
