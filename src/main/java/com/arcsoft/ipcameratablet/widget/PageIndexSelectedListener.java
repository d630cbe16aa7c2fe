/*
 * Callback that receives a selected page index.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface PageIndexSelectedListener
{
  public abstract void onPageIndexSelected(int index);
}
