/*
 * Adds a blank schedule to the end of the editor's list, refreshes the rows, and opens the edit
 * dialog for it in single-dialog mode.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class AddScheduleClickListener implements View.OnClickListener
{
  final RecordScheduleView editor;

  AddScheduleClickListener(RecordScheduleView paramRecordScheduleView)
  {
    this.editor = paramRecordScheduleView;
  }

  public void onClick(View paramView)
  {
    ScheduleInfoFix localScheduleInfoFix = new ScheduleInfoFix();
    // The cancel, discard and save handlers look only at the last item, so the new schedule has to
    // go at the end.
    this.editor.schedules.add(localScheduleInfoFix);
    this.editor.adapter.notifyDataSetChanged();
    this.editor.useSingleDialog = true;
    this.editor.showEditDialog(localScheduleInfoFix);
  }
}
