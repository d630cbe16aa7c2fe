/*
 * Dialog button listener that posts message code 1 to the activity's handler, which restarts the
 * search, then dismisses the dialog and clears alertDialog.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.os.Message;

class SearchDeviceActivity$20
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$20(SearchDeviceActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Message message = new Message();
    message.what = 1;
    this.this$0.handler.sendMessage(message);
    dialog.dismiss();
    this.this$0.alertDialog = null;
  }
}
