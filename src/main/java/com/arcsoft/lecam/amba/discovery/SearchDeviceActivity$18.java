/*
 * Dialog show listener that forwards the show event to the captured WifiConnectView by calling its
 * onShow once the dialog is displayed.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;

class SearchDeviceActivity$18
  implements DialogInterface.OnShowListener
{
  final SearchDeviceActivity this$0;
  final WifiConnectView val$connectView;

  SearchDeviceActivity$18(SearchDeviceActivity activity, WifiConnectView connectView)
  {
    this.this$0 = activity;
    this.val$connectView = connectView;
  }

  @Override
  public void onShow(DialogInterface dialog)
  {
    this.val$connectView.onShow();
  }
}
