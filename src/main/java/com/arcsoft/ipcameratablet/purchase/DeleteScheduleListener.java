/*
 * Handles the Delete button of the schedule editor. A new schedule that was never saved is dropped
 * only from the local list. A saved schedule is removed, and the whole remaining list is sent to
 * the device. Both paths then show the list again, enable the add button and post HAND_END_NEW.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class DeleteScheduleListener
implements DialogInterface.OnClickListener
{
  DeleteScheduleListener(RecordSchedulePopup popup, View scheduleView)
  {
    this.owner = popup;
    this.view = scheduleView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ScheduleInfoFix schedule = (ScheduleInfoFix)this.view.getTag();
    if (schedule.isAddNew())
    {
      // Only the last entry is removed, and only if it is itself still new. The tagged schedule is
      // not searched for in the list.
      if (this.owner.schedules.size() > 0
          && ((ScheduleInfoFix)this.owner.schedules.get(-1 + this.owner.schedules.size())).isAddNew())
      {
        this.owner.schedules.remove(-1 + this.owner.schedules.size());
        this.owner.adapter.notifyDataSetChanged();
        this.owner.handler.sendEmptyMessage(RecordSchedulePopup.HAND_REFRESH_LIST);
      }
    }
    else
    {
      this.owner.schedules.remove(schedule);
      this.owner.adapter.notifyDataSetChanged();
      this.owner.showMessage(R.string.msg_23);
      this.owner.saveSchedule(schedule);
    }

    this.owner.addButton.setEnabled(true);
    // 0 is View.VISIBLE.
    this.owner.scheduleList.setVisibility(0);
    this.owner.handler.sendEmptyMessage(RecordSchedulePopup.HAND_END_NEW);
    dialog.dismiss();
  }

    RecordSchedulePopup owner;
    View view;
}
