/*
 * Dialog key listener: returning true marks the event as handled so the dialog does not act on it,
 * while held-key repeats and all other keys pass through.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchDeviceActivity$24
  implements DialogInterface.OnKeyListener
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$24(SearchDeviceActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // swallow the first press of the back key
    return (keyCode == 4) && (event.getRepeatCount() == 0);
  }
}
