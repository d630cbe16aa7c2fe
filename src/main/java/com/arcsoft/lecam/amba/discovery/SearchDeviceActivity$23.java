package com.arcsoft.lecam.amba.discovery;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for a device row. It reads the DeviceItem stored as the view's tag and opens
 * DeviceSettingActivity with the device's name, URL, source id and IP address as extras.
 */
class SearchDeviceActivity$23
  implements View.OnClickListener
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$23(SearchDeviceActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem)view.getTag();
    // A view without a tag is ignored, so no settings screen opens without device data.
    if (deviceItem != null)
    {
      Intent intent = new Intent();
      intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceItem.getDeviceName());
      intent.putExtra("com.DXGTech.SeeingCloud.path", deviceItem.getUrl());
      intent.putExtra("com.DXGTech.SeeingCloud.src", deviceItem.getSourceId());
      intent.putExtra("com.DXGTech.SeeingCloud.IpAddress", deviceItem.getIp());
      intent.setClass(this.this$0, DeviceSettingActivity.class);
      this.this$0.startActivity(intent);
    }
  }
}
