/*
 * Confirms deletion of the schedule tagged on the given view. A schedule still flagged as new is
 * removed locally only. A saved one is removed from the list, and the remaining list is uploaded
 * for the device's label through SetRecordSchduleTask, with DeleteScheduleCallback handling the
 * result. Both paths then re-enable the add button, show the list and post a refresh.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;

class DeleteScheduleClickListener implements DialogInterface.OnClickListener
{
  final RecordScheduleView editor;
  final View view;

  DeleteScheduleClickListener(RecordScheduleView paramRecordScheduleView, View paramView)
  {
    this.editor = paramRecordScheduleView;
    this.view = paramView;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ScheduleInfoFix localScheduleInfoFix = (ScheduleInfoFix)this.view.getTag();
    if (localScheduleInfoFix.isAddNew())
    {
      // a schedule not yet sent to the camera is only dropped locally
      if ((this.editor.schedules.size() > 0) && (((ScheduleInfoFix)this.editor.schedules.get(-1 + this.editor.schedules.size())).isAddNew()))
      {
        // Removes whatever new item sits at the end, relying on new schedules being appended last;
        // the size check keeps an empty list from being indexed.
        this.editor.schedules.remove(-1 + this.editor.schedules.size());
        this.editor.adapter.notifyDataSetChanged();
        this.editor.handler.sendEmptyMessage(2);
      }
    }
    else
    {
      // Removed before the task is built, so buildScheduleInfoList sends the list without this
      // schedule; the callback re-adds it when the second flag comes back false.
      this.editor.schedules.remove(localScheduleInfoFix);
      this.editor.adapter.notifyDataSetChanged();
      this.editor.showMessageRes(R.string.msg_23);
      new SetRecordSchduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.editor.device.getLabel(), new DeleteScheduleCallback(this, localScheduleInfoFix), this.editor.buildScheduleInfoList(this.editor.schedules)).start();
    }
    this.editor.addButton.setEnabled(true);
    this.editor.scheduleList.setVisibility(View.VISIBLE);
    // Code 0 refreshes the adapter and list views unless the editor is destroyed.
    this.editor.handler.sendEmptyMessage(0);
    paramDialogInterface.dismiss();
  }
}
