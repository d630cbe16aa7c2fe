/*
 * Dialog button listener that dismisses the dialog and clears the activity's alertDialog
 * reference, so the field no longer points at the closed dialog.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.data.WifiItem;

class SearchDeviceActivity$15
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity this$0;
  final WifiItem val$wifiItem;

  SearchDeviceActivity$15(SearchDeviceActivity activity, WifiItem wifiItem)
  {
    this.this$0 = activity;
    this.val$wifiItem = wifiItem;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.this$0.alertDialog = null;
  }
}
