/*
 * Click handler bound to one tab indicator: it selects the tab at the index fixed when addTab ran,
 * then moves focus forward from the content area.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  private final int index;
  final TabHost host;
  
  TabClickListener(TabHost tabWidget, int tabIndex)
  {
    host = tabWidget;
    index = tabIndex;
  }
  
  public void onClick(View view)
  {
    // Not forced, so a click on the tab already shown changes nothing there.
    host.setCurrentTab(index, false);
    host.contentContainer.requestFocus(View.FOCUS_FORWARD);
  }


}
