/*
 * Opens a Wi-Fi change screen for the current camera. An online camera goes to ChangeWifiActivity;
 * an offline one goes to the QR-code screen or to a dialog, depending on an app setting.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.setting.ChangeWifiActivity;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

class Player1Activity$22 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$22(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
    if (this.this$0.mCurCameraOnline) {
      Intent wifiIntent = new Intent(this.this$0, ChangeWifiActivity.class);
      wifiIntent.putExtra("com.DXGTech.SeeingCloud.src", this.this$0.mCameraInfo.getSrcId());
      this.this$0.startActivity(wifiIntent);
      return;
    } 
    // An offline camera is reconfigured through the QR-code flow. The stored username, password
    // and cloud token are passed along, and qrcodeisforaddcamera set to false marks this as a
    // change to an existing camera.
    if (AppSetting.SUPPORTCHANGEWIFINETWORKBYQRCODE) {
      Intent intent = new Intent();
      intent.setClass(this.this$0, AddDeviceQRCodeActivity.class);
      // Missing preferences fall back to empty strings, and the stored password is decrypted
      // before it is put into the intent.
      SharedPreferences sharedPreferences = this.this$0.getSharedPreferences("ArcIPCam", 0);
      String username = sharedPreferences.getString("com.DXGTech.SeeingCloud.username", "");
      String encryptedPassword = sharedPreferences.getString("com.DXGTech.SeeingCloud.password", "");
      String password = EncryptUtils.decrypt(encryptedPassword);
      String cloudToken = sharedPreferences.getString("com.DXGTech.SeeingCloud.cloudtoken", "");
      intent.putExtra("com.DXGTech.SeeingCloud.username", username);
      intent.putExtra("com.DXGTech.SeeingCloud.password", password);
      intent.putExtra("com.DXGTech.SeeingCloud.src", this.this$0.mCameraInfo.getSrcId());
      intent.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
      intent.putExtra("com.DXGTech.SeeingCloud.qrcodeisforaddcamera", false);
      this.this$0.startActivity(intent);
      return;
    } 
    // Without QR-code support, an offline camera falls back to the activity's own Wi-Fi dialog.
    this.this$0.showChangeWifiDialog();
  }
}
