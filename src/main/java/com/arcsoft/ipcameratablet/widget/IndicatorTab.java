/*
 * Wraps one tab's indicator view, found by id in the TabHost's indicator container, and makes that
 * view visible; an unknown id throws at construction.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

class IndicatorTab
  implements TabIndicator
{
  private final View view;
  final TabHost host;
  
  IndicatorTab(TabHost tabWidget, int viewId)
  {
    host = tabWidget;
    // TabHost.setup must run first, since this reads host.indicatorContainer.
    view = host.indicatorContainer.findViewById(viewId);
    if (view == null) {
      throw new RuntimeException("Could not create tab content because could not find view with id " + viewId);
    }
    view.setVisibility(View.VISIBLE);
  }
  
  public View getIndicatorView() { return view; }

}
