/*
 * Handles OK in the schedule editor. The tagged schedule's type is set and its range is checked.
 * When the range is valid, the schedule is marked as saved, the whole list is sent to the device
 * through the popup and HAND_END_NEW is posted.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SaveScheduleListener
implements DialogInterface.OnClickListener
{
  SaveScheduleListener(RecordSchedulePopup popup, View scheduleView)
  {
    this.owner = popup;
    this.view = scheduleView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ScheduleInfoFix schedule = (ScheduleInfoFix)this.view.getTag();
    StreamStatus scheduleInfo = schedule.getmScheduleInfo();
    scheduleInfo.type = 28;
    // The end must be strictly later than the start. Equal values, such as 100 and 100, are
    // rejected with a toast.
    if (scheduleInfo.rangeStart >= scheduleInfo.rangeEnd)
      SystemUtils.showShortToast(this.owner.context, this.owner.context.getString(R.string.msg_4));
    else
    {
      schedule.setAddNew(false);
      this.owner.showMessage(R.string.msg_23);
      this.owner.saveSchedule(schedule);
      this.owner.handler.sendEmptyMessage(RecordSchedulePopup.HAND_END_NEW);
    }
    // The dialog closes in both cases, so a rejected edit also closes the editor.
    dialog.dismiss();
  }

    RecordSchedulePopup owner;
    View view;
}
