/*
 * Callback that receives scroll positions and a separate stop notice.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface ScrollListener
{
  public abstract void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);
  
  public abstract void onScrollStopped();
}
