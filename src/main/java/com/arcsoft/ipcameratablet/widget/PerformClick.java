package com.arcsoft.ipcameratablet.widget;

import android.view.View;

/**
 * Clicks the row at a position of a list, posted once the pressed state has been shown
 * (UnpressRunnable). Nothing happens when the list's data changed in the meantime.
 */
class PerformClick implements Runnable
{
  final AbsListViewExt list;
  View child;
  int position;

  PerformClick(AbsListViewExt list, View child, int position)
  {
    this.list = list;
    this.child = child;
    this.position = position;
  }

  public void run()
  {
    // A reused or reset list makes the held child and position stale, so the click is dropped.
    if (list.dataChanged || child == null)
      return;
    // Bounds are checked again because the count may have shrunk since the press.
    if (position >= 0 && position < list.getCount())
      list.performItemClick(child, position, list.getItemIdAtPosition(position));
  }
}
