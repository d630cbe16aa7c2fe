/*
 * Validates and uploads the schedule tagged on the dialog's view. An empty or inverted time range
 * drops a still-new last entry, reloads the list and shows msg_4. Otherwise the schedule is marked
 * as no longer new and the whole list is sent through SetRecordSchduleTask, with
 * SaveScheduleCallback handling the result. The dialog is dismissed in both cases.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class SaveScheduleClickListener implements DialogInterface.OnClickListener
{
  final RecordScheduleView editor;
  final View view;

  SaveScheduleClickListener(RecordScheduleView paramRecordScheduleView, View paramView)
  {
    this.editor = paramRecordScheduleView;
    this.view = paramView;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ScheduleInfoFix localScheduleInfoFix = (ScheduleInfoFix)this.view.getTag();
    StreamStatus localStreamStatus = localScheduleInfoFix.getmScheduleInfo();
    // Set before validation, so the type becomes 28 even when the range is rejected.
    localStreamStatus.type = 28;
    // an empty or inverted time range is rejected
    if (localStreamStatus.rangeStart >= localStreamStatus.rangeEnd)
    {
      // Equal bounds are rejected too, e.g. start 3600 and end 3600. The last entry is dropped
      // only while it is still flagged as new.
      if (((ScheduleInfoFix)this.editor.schedules.get(-1 + this.editor.schedules.size())).isAddNew())
        this.editor.schedules.remove(-1 + this.editor.schedules.size());
      this.editor.adapter.notifyDataSetChanged();
      this.editor.handler.sendEmptyMessage(2);
      SystemUtils.showShortToast(this.editor.context, this.editor.getResString(R.string.msg_4));
    }
    else
    {
      // Cleared before the upload so the cancel and discard handlers, which drop only new last
      // items, no longer remove this one.
      localScheduleInfoFix.setAddNew(false);
      this.editor.showMessageRes(R.string.msg_23);
      new SetRecordSchduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.editor.device.getLabel(), new SaveScheduleCallback(this, localScheduleInfoFix), this.editor.buildScheduleInfoList(this.editor.schedules)).start();
      // Code 0 refreshes the rows at once, before the task's callback arrives.
      this.editor.handler.sendEmptyMessage(0);
    }
    paramDialogInterface.dismiss();
  }
}
