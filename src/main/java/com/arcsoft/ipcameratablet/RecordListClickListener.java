/*
 * Opens the recorded-videos activity for the host's camera. The intent carries the camera label,
 * status text, camera name and DVR service id as extras, along with fixed source and cloud flags.
 * The macid extra carries getLabel, and the did extra carries getStatusText.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

class RecordListClickListener implements View.OnClickListener {
  final PlayerBarView owner;
  
  RecordListClickListener(PlayerBarView owner) {
    this.owner = owner;
  }
  
  public void onClick(View v) {
    Intent i=new Intent();
    i.putExtra("com.DXGTech.SeeingCloud.src","ArcSoftCloud");
    i.putExtra("com.DXGTech.SeeingCloud.iscloud",true);
    i.putExtra("com.DXGTech.SeeingCloud.fromplayer", true);
    i.putExtra("com.DXGTech.SeeingCloud.macid", owner.host.player.camera.getLabel());
    i.putExtra("com.DXGTech.SeeingCloud.did", owner.host.player.camera.getStatusText());
    i.putExtra("com.DXGTech.SeeingCloud.devicename",owner.host.getCameraName());
    i.putExtra("com.DXGTech.SeeingCloud.dvrserviceid", owner.host.player.camera.getDvrServiceId());
    i.setClass(owner.host.activity, RecordedVideosWithModeActivityEx.class);
    owner.host.activity.startActivity(i);
  }
}
