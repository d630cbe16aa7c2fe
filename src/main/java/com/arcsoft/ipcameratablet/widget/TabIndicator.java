/*
 * Interface for the view that stands for a tab in the indicator row.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

abstract interface TabIndicator
{
  public abstract View getIndicatorView();
}
