/*
 * Callback that hands a selected index to its implementer.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface IndexSelectedListener
{
  public abstract void onIndexSelected(int index);
}
