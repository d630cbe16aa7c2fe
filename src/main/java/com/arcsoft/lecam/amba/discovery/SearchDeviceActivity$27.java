/*
 * Dialog button handler that closes the dialog, moves the activity on through
 * transitToNextActivity, and then clears its alertDialog reference.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class SearchDeviceActivity$27
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$27(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // The reference is cleared only after transitToNextActivity returns.
    this.activity.transitToNextActivity();
    this.activity.alertDialog = null;
  }
}
