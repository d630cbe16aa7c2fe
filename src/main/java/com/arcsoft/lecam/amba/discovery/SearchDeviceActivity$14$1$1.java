/*
 * Hops from a worker thread back onto the activity's UI thread by posting a further runnable that
 * holds a reference to this object.
 */
package com.arcsoft.lecam.amba.discovery;

class SearchDeviceActivity$14$1$1
  implements Runnable
{
  final SearchDeviceActivity$14$1 this$2;

  SearchDeviceActivity$14$1$1(SearchDeviceActivity$14$1 callback)
  {
    this.this$2 = callback;
  }

  @Override
  public void run()
  {
    this.this$2.this$1.this$0.runOnUiThread(new SearchDeviceActivity$14$1$1$1(this));
  }
}
