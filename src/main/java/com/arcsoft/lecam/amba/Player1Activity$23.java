/*
 * Opens DVRPlanActivity for the current camera and passes its src and did. When the activity
 * already holds DVR device info, the service ID, start and end times and auto-payment flag are
 * copied into a serializable DeviceInfoEx in the extras. Otherwise only the two IDs are sent.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.lecam.amba.data.DeviceInfoEx;
import com.arcsoft.lecam.amba.purchase.DVRPlanActivity;

class Player1Activity$23 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$23(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(this.this$0, DVRPlanActivity.class);
    intent.putExtra("com.DXGTech.SeeingCloud.src", this.this$0.mCameraInfo.getSrcId());
    intent.putExtra("com.DXGTech.SeeingCloud.did", this.this$0.mCameraInfo.getDid());
    if (this.this$0.dvrDeviceInfo != null) {
      Bundle bundle = new Bundle();
      DeviceInfoEx deviceInfoEx = new DeviceInfoEx(this.this$0.dvrDeviceInfo.iServiceID, this.this$0.dvrDeviceInfo.sStartTime, this.this$0.dvrDeviceInfo.sEndTime, this.this$0.dvrDeviceInfo.iAutoPayment);
      bundle.putSerializable("com.DXGTech.SeeingCloud.deviceinfo", deviceInfoEx);
      intent.putExtras(bundle);
    } 
    this.this$0.startActivity(intent);
  }
}
