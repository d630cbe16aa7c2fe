/*
 * Long-press listener that takes no action but returns true, which tells the AdapterView the long
 * press was consumed so no further long-click handling runs.
 */
package com.arcsoft.lecam.amba.discovery;

import android.view.View;
import android.widget.AdapterView;

public class SearchDeviceActivity$LongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SearchDeviceActivity activity;

  public SearchDeviceActivity$LongClickListener(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    return true;
  }
}
