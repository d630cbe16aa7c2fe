/*
 * Runnable posted to the UI thread when the device list download reports a nonzero result. It
 * hides the progress circle and shows a long toast from a string resource, so these UI calls run
 * on the main thread.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class SearchDeviceActivity$14$3
  implements Runnable
{
  final SearchDeviceActivity$14 this$1;

  SearchDeviceActivity$14$3(SearchDeviceActivity$14 downloadCallback)
  {
    this.this$1 = downloadCallback;
  }

  @Override
  public void run()
  {
    this.this$1.this$0.hideProgressCircle();
    Context context = this.this$1.this$0.getBaseContext();
    SearchDeviceActivity activity = this.this$1.this$0;
    StringResources stringResources = Res.string;
    SystemUtils.showLongToast(context, activity.getString(R.string.msg_25));
  }
}
