/*
 * Behaves the same as the neighbouring handler. It dismisses the dialog, calls
 * transitToNextActivity, and then sets the activity's alertDialog to null.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class SearchDeviceActivity$28
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$28(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.transitToNextActivity();
    this.activity.alertDialog = null;
  }
}
