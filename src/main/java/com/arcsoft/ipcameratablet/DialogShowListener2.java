/*
 * Show listener for an editor dialog; its onShow is empty, so showing the dialog has no side
 * effect.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DialogShowListener2 implements DialogInterface.OnShowListener
{
  final RecordScheduleView editor;

  DialogShowListener2(RecordScheduleView paramRecordScheduleView)
  {
    this.editor = paramRecordScheduleView;
  }

  public void onShow(DialogInterface paramDialogInterface)
  {
  }
}
