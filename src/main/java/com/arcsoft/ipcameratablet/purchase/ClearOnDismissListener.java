/*
 * When the time zone dialog is dismissed, drops the owner's dialog and list view references so
 * that later code finds both null.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class ClearOnDismissListener
  implements DialogInterface.OnDismissListener
{
  final TimeZoneDialog owner;

  ClearOnDismissListener(TimeZoneDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.owner.dialog = null;
    this.owner.listView = null;
  }
}
