/*
 * Validates and uploads an edited schedule taken from the view's tag. A rejected range only shows
 * msg_4 and leaves the list alone. A valid range clears the new flag and sends the whole list
 * through SetRecordSchduleTask, with UpdateScheduleCallback handling the result.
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

class UpdateScheduleClickListener implements DialogInterface.OnClickListener
{
  final RecordScheduleView editor;
  final View view;

  UpdateScheduleClickListener(RecordScheduleView paramRecordScheduleView, View paramView)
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
      // Unlike the save path, nothing is removed or reloaded here; the dialog simply closes after
      // the toast.
      SystemUtils.showShortToast(this.editor.context, this.editor.getResString(R.string.msg_4));
    }
    else
    {
      localScheduleInfoFix.setAddNew(false);
      this.editor.showMessageRes(R.string.msg_23);
      new SetRecordSchduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.editor.device.getLabel(), new UpdateScheduleCallback(this, localScheduleInfoFix), this.editor.buildScheduleInfoList(this.editor.schedules)).start();
      // Code 0 refreshes the rows at once, before the task's callback arrives.
      this.editor.handler.sendEmptyMessage(0);
    }
    paramDialogInterface.dismiss();
  }
}
