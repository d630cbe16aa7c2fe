/*
 * Callback given the TabHost that switched tabs and the new tab's tag.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface TabChangeListener
{
  public abstract void onTabChanged(TabHost host, String tag);
}
