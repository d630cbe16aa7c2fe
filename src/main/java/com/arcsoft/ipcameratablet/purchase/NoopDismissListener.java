/*
 * Dismiss listener for the video details popup; its handler has an empty body, so closing the
 * popup causes nothing further.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class NoopDismissListener
  implements DialogInterface.OnDismissListener
{
  final VideoDetailsPopup owner;

  NoopDismissListener(VideoDetailsPopup owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog) {}
}
