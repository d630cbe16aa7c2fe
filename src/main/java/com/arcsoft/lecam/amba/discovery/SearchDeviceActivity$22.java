/*
 * Broadcast receiver that records a lost network. When the NetworkCurrentState extra is false (a
 * missing extra counts as true) and the view index is 1002, it sets mWifiDisconnected.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDeviceActivity$22 extends BroadcastReceiver
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$22(SearchDeviceActivity activity)
  {
    super();
    this.this$0 = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ((!intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true)) && (this.this$0.mCurViewIndex == 1002))
      this.this$0.mWifiDisconnected = true;
  }
}
