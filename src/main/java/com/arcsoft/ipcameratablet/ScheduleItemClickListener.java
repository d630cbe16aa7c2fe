/*
 * Opens the edit dialog for a tapped row in multi-dialog mode, using the position stored in the
 * row's holder rather than the click's position argument.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener
{
  final RecordScheduleView editor;

  ScheduleItemClickListener(RecordScheduleView paramRecordScheduleView)
  {
    this.editor = paramRecordScheduleView;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // ScheduleListAdapter.getView sets the holder's position on every bind, so it matches the row
    // currently shown.
    ScheduleInfoFix localScheduleInfoFix = (ScheduleInfoFix)this.editor.schedules.get(((ScheduleItemViewHolder)paramView.getTag()).position);
    this.editor.useSingleDialog = false;
    this.editor.showEditDialog(localScheduleInfoFix);
  }
}
