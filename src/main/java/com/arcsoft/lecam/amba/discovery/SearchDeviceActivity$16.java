/*
 * Dialog button listener that first hides the soft keyboard for the captured input view, then
 * dismisses the dialog and clears the activity's alertDialog reference.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class SearchDeviceActivity$16
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity this$0;
  final View val$view;

  SearchDeviceActivity$16(SearchDeviceActivity activity, View view)
  {
    this.this$0 = activity;
    this.val$view = view;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    SystemUtils.hideSoftKeyboard(this.this$0, this.val$view);
    dialog.dismiss();
    this.this$0.alertDialog = null;
  }
}
