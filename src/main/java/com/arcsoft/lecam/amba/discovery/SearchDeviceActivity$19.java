/*
 * Dialog button listener that dismisses the dialog and sets the activity's alertDialog reference
 * back to null.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class SearchDeviceActivity$19
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$19(SearchDeviceActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.this$0.alertDialog = null;
  }
}
