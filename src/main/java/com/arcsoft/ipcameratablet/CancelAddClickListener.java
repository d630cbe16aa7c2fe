/*
 * Dialog button handler that drops the last schedule if it is still flagged as new, refreshes the
 * rows, and posts code 2 so the list is reloaded.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class CancelAddClickListener implements DialogInterface.OnClickListener
{
  final RecordScheduleView editor;

  CancelAddClickListener(RecordScheduleView paramRecordScheduleView)
  {
    this.editor = paramRecordScheduleView;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Assumes the list is not empty and checks only its last entry, where AddScheduleClickListener
    // appends new schedules.
    if (((ScheduleInfoFix)this.editor.schedules.get(-1 + this.editor.schedules.size())).isAddNew())
      this.editor.schedules.remove(-1 + this.editor.schedules.size());
    this.editor.adapter.notifyDataSetChanged();
    // ScheduleMessageHandler maps code 2 to re-enabling the add button, reloading schedules and
    // toggling the schedule_no label.
    this.editor.handler.sendEmptyMessage(2);
    paramDialogInterface.dismiss();
  }
}
