/*
 * Closes the dialog and clears the activity's alertDialog reference, so the activity no longer
 * holds that dialog; nothing else happens.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class SearchDeviceActivity$26
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$26(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.alertDialog = null;
  }
}
