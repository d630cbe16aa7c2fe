/*
 * Wraps a view, found by id in the TabHost's content container, as one tab's content: it starts
 * hidden, is made visible whenever getContentView fetches it, and hideContent hides it again.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

class ContentTab
  implements TabContent
{
  private final View view;
  final TabHost host;
  
  ContentTab(TabHost tabHost, int viewId)
  {
    host = tabHost;
    // TabHost.setup must run before tab content is created, since this lookup reads
    // host.contentContainer.
    view = host.contentContainer.findViewById(viewId);
    if (view == null) {
      throw new RuntimeException("Could not create tab content because could not find view with id " + viewId);
    }
    view.setVisibility(View.GONE);
  }
  
  public View getContentView() {
    view.setVisibility(View.VISIBLE);
    return view;
  }
  
  public void hideContent() {
    view.setVisibility(View.GONE);
  }
}
