/*
 * Dialog button handler that dismisses whichever dialog was clicked, whatever button index
 * arrives; it holds the time zone dialog that created it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final TimeZoneDialog owner;

  CancelClickListener(TimeZoneDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
