/*
 * Runnable that the upload callback posts to the UI thread when the upload result is nonzero. It
 * shows a long toast whose text comes from a string resource. The activity's base context shows
 * the toast, and the activity itself resolves the text.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class SearchDeviceActivity$14$1$2
  implements Runnable
{
  final SearchDeviceActivity$14$1 this$2;

  SearchDeviceActivity$14$1$2(SearchDeviceActivity$14$1 callback)
  {
    this.this$2 = callback;
  }

  @Override
  public void run()
  {
    Context context = this.this$2.this$1.this$0.getBaseContext();
    SearchDeviceActivity activity = this.this$2.this$1.this$0;
    StringResources stringResources = Res.string;
    SystemUtils.showLongToast(context, activity.getString(R.string.msg_25));
  }
}
