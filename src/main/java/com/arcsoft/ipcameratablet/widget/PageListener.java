/*
 * Callback that receives the new page number after a page change.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface PageListener
{
  public abstract void onPageChanged(int page);

}
