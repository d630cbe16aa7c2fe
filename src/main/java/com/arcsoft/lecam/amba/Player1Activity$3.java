/*
 * Receives device-setting results for the player's camera, covering name, motion detection,
 * password and time zone, and forwards them to the activity as numbered mHandler messages or
 * toasts. Most actions are ignored unless the src extra matches the current camera ID, ignoring
 * case. For a password change, a GetDevicePassword reply whose password equals mCurPassword starts
 * SetDevicePasswordTask with mNewPassword, and a later SetDevicePassword broadcast is reported as
 * a toast. A close.activities broadcast finishes the activity at most once.
 */
package com.arcsoft.lecam.amba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDevicePasswordTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$3 extends BroadcastReceiver {
  final Player1Activity this$0;

  Player1Activity$3(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // SetDeviceName is not filtered by camera. Any reply hides the progress circle and posts
    // message 4 with [src, name], or message 5 when either extra is missing.
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName")) {
      this.this$0.hideProgressCircle();
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      String deviceName = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
      Message message = new Message();
      if (srcId != null && deviceName != null) {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = srcId;
        arrayOfString[1] = deviceName;
        message.obj = arrayOfString;
        message.what = 4;
      } else {
        message.what = 5;
      } 
      this.this$0.mHandler.sendMessage(message);
      return;
    } 
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDeviceName")) {
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      String deviceName = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
      // Name replies for another camera or with no name are dropped silently; unlike
      // SetDeviceName, no failure message is sent.
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId()) && deviceName != null) {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = srcId;
        arrayOfString[1] = deviceName;
        Message message = new Message();
        message.obj = arrayOfString;
        message.what = 4;
        this.this$0.mHandler.sendMessage(message);
      } 
      return;
    } 
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetMotionDetect")) {
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      // ConfigResult defaults to false and MotionDetectStatus to true, so a missing result reads
      // as failure and a missing status reads as enabled.
      boolean configResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
      boolean motionDetectStatus = intent.getBooleanExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", true);
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
        Message message = new Message();
        // Success sends 8 with arg1 set to 1 or 0 for the status; failure sends 9 and leaves arg1
        // at its default of 0.
        if (configResult) {
          message.what = 8;
          if (motionDetectStatus) {
            message.arg1 = 1;
          } else {
            message.arg1 = 0;
          } 
        } else {
          message.what = 9;
        } 
        this.this$0.mHandler.sendMessage(message);
      } 
      return;
    } 
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetMotionDetect")) {
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      boolean configResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
      boolean motionDetectStatus = intent.getBooleanExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", true);
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
        Message message = new Message();
        if (configResult) {
          message.what = 6;
        } else {
          message.what = 7;
        } 
        // Unlike the get reply, arg1 carries the status for both outcomes: message 6 on success
        // and 7 on failure.
        if (motionDetectStatus) {
          message.arg1 = 1;
        } else {
          message.arg1 = 0;
        } 
        this.this$0.mHandler.sendMessage(message);
      } 
      return;
    } 
    // This action and those after it are compared case-sensitively, unlike the earlier ones.
    if (action.equals("com.DXGTech.SeeingCloud.GetDevicePassword")) {
      String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
        if (intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false)) {
          String devicePassword = intent.getStringExtra("com.DXGTech.SeeingCloud.DevicePassword");
          // The device's password must equal mCurPassword exactly before the new one is sent, and
          // the progress circle stays up while that task runs. A mismatch or a missing password
          // shows password_incorrect.
          if (devicePassword != null && devicePassword.equals(this.this$0.mCurPassword)) {
            (new SetDevicePasswordTask(this.this$0, P2pManager.getP2pWrapper(), this.this$0.mCameraInfo.getSrcId(), this.this$0.mNewPassword)).start();
            return;
          } 
          this.this$0.hideProgressCircle();
          Player1Activity toastContext = this.this$0;
          Player1Activity resourceActivity = this.this$0;
          StringResources stringResources = Res.string;
          SystemUtils.showLongToast(toastContext, resourceActivity.getString(R.string.password_incorrect));
          return;
        } 
        // A false or missing ConfigResult means the current password could not be read, and it is
        // reported as confirm_password_failed.
        this.this$0.hideProgressCircle();
        Player1Activity toastContext = this.this$0;
        Player1Activity resourceActivity = this.this$0;
        StringResources stringResources = Res.string;
        SystemUtils.showLongToast(toastContext, resourceActivity.getString(R.string.confirm_password_failed));
      } 
      return;
    } 
    if (action.equals("com.DXGTech.SeeingCloud.SetDevicePassword")) {
      // The progress circle is hidden before the src check, so even a reply for another camera
      // clears it.
      this.this$0.hideProgressCircle();
      String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
        if (intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false)) {
          Player1Activity toastContext = this.this$0;
          Player1Activity resourceActivity = this.this$0;
          StringResources stringResources = Res.string;
          SystemUtils.showShortToast(toastContext, resourceActivity.getString(R.string.change_password_success));
          return;
        } 
        Player1Activity toastContext = this.this$0;
        Player1Activity resourceActivity = this.this$0;
        StringResources stringResources = Res.string;
        SystemUtils.showShortToast(toastContext, resourceActivity.getString(R.string.change_password_failed));
      } 
      return;
    } 
    if (action.equals("com.DXGTech.SeeingCloud.GetDeviceTimeZone")) {
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      String timeZone = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.timezone");
      // A matching time zone is posted as message 17 with [src, timeZone].
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId()) && timeZone != null) {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = srcId;
        arrayOfString[1] = timeZone;
        Message message = new Message();
        message.obj = arrayOfString;
        message.what = 17;
        this.this$0.mHandler.sendMessage(message);
      } 
      return;
    } 
    if (action.equals("com.DXGTech.SeeingCloud.SetDeviceTimeZone")) {
      // Any SetDeviceTimeZone broadcast refreshes the time-zone title, without checking src or
      // result.
      this.this$0.controllerBar.updateTimeZoneTitle();
      return;
    } 
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities")) {
      Log.e("Player1Activity", "receiver close activity broadcast");
      // activityFinished is shared with the deletion path in the other receiver, so finish runs at
      // most once.
      if (!this.this$0.activityFinished) {
        this.this$0.activityFinished = true;
        this.this$0.finish();
      } 
    } 
  }
}
