/*
 * Clears the pressed state of a list item and of its list, posts the click action unless the
 * list's data has changed, and sets the list's touchMode to -1.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

class UnpressRunnable
  implements Runnable
{
  final View view;
  final PerformClick action;
  final AbsListViewExt list;
  
  UnpressRunnable(AbsListViewExt list, View view, PerformClick action)
  {
    this.list = list;
    this.view = view;
    this.action = action;
  }
  
  public void run()
  {
    view.setPressed(false);
    list.setPressed(false);
    if (!list.dataChanged) list.post(action);
    list.touchMode = -1;
  }
}
