/*
 * Interface for a tab's content view, which must support being shown and hidden.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

abstract interface TabContent
{
  public abstract void hideContent();
  
  public abstract View getContentView();
}
