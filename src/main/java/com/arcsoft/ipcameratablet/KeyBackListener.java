/*
 * Consumes the first press of key code 4, the Android back key, so the progress dialog from
 * BaseSettingView.onError stays open. Other keys and repeated events return false.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackListener
  implements DialogInterface.OnKeyListener
{
  final BaseSettingView owner;
  
  KeyBackListener(BaseSettingView paramBaseSettingView)
  {
    this.owner = paramBaseSettingView;
  }
  
  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0);
  }
}
