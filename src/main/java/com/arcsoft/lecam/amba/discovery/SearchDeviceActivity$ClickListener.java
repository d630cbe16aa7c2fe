/*
 * Item-click listener tied to the activity whose handler is empty, so a tap handled through it
 * changes no state and sends nothing.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

public class SearchDeviceActivity$ClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceActivity activity;

  public SearchDeviceActivity$ClickListener(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }
}
