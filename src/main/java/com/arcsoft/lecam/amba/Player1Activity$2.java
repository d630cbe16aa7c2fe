/*
 * Listens for app broadcasts about network state, stream setup, camera notifications, preview
 * counts and account clearing, plus the system screen-on and user-present events, and turns each
 * one into calls on the owning player activity. Several branches first check that the broadcast's
 * src extra matches the activity's current camera ID, ignoring case, so events for other cameras
 * are dropped. Results that affect playback are posted to the activity's mHandler as numbered
 * messages instead of being acted on here. Screen-on tears down playback and pending tasks, and
 * user-present rebuilds them once the network is connected.
 */
package com.arcsoft.lecam.amba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Receiver bound to one activity instance; every field it reads or writes belongs to that
 * activity.
 */
class Player1Activity$2 extends BroadcastReceiver {
  final Player1Activity this$0;

  Player1Activity$2(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  /**
   * Dispatches on the action string. The network action is compared case-sensitively, while every
   * later action is matched ignoring case.
   */
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.DXGTech.SeeingCloud.NetworkStateChanged")) {
      // The NetworkCurrentState extra defaults to true, so only an explicit false counts as a lost
      // connection; a missing extra or true triggers a reconnect.
      if (!intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true)) {
        this.this$0.networkLost();
        return;
      } 
      this.this$0.networkReconnect();
      return;
    } 
    if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDeviceStreamCompleted")) {
      String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
      // A null src or one for a different camera falls through, and the method ends without
      // touching playback.
      if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
        // Playback is pointed at a fixed local RTSP track, not at an address carried by the
        // broadcast.
        this.this$0.fileToPlay = "rtsp://127.0.0.1/track2";
        Message message = new Message();
        if (this.this$0.fileToPlay != null) {
          message.what = 10;
        } else {
          message.what = 11;
        } 
        // The handler acts on the message later; streamTask is then dropped because the request it
        // tracked has reported completion.
        this.this$0.mHandler.sendMessage(message);
        this.this$0.streamTask = null;
        return;
      } 
    } else {
      if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.ReceivedNotification")) {
        String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
        String title = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
        // With both src and Title present, the activity switches to the notified camera. It adopts
        // the new ID and name, stops the current player, restarts the DVR plan check and disables
        // the stream-dependent controls.
        if (srcId != null && title != null) {
          this.this$0.mCameraInfo.setSrcId(srcId);
          this.this$0.mCameraInfo.setName(title);
          this.this$0.tv_device_name.setText(this.this$0.mCameraInfo.getName());
          this.this$0.tv_title.setText(this.this$0.mCameraInfo.getName());
          this.this$0.stopPlayer();
          this.this$0.checkDVRPlan(false);
          // The mute and snapshot buttons are touched only when those features are switched on in
          // AppSetting.
          if (AppSetting.SUPPORTSETMUTE)
            this.this$0.controllerBar.btn_voice.setEnabled(false); 
          this.this$0.controllerBar.btn_record.setEnabled(false);
          this.this$0.controllerBar.btn_record.setChecked(false);
          this.this$0.controllerBar.setAudioTalkEnable(false);
          if (AppSetting.SUPPORTSNAPSHOT)
            this.this$0.controllerBar.btn_screenshot.setEnabled(false); 
          // PTZ controls are hidden only when the app supports PTZ and the camera's own feature
          // value reports it too.
          if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(this.this$0.mCameraInfo.getPtzFeature())) {
            this.this$0.controllerBar.hidePtzViews();
            this.this$0.controllerBar.btn_ptz.setEnabled(false);
          } 
          // Visibility 0 is View.VISIBLE. An open settings panel is closed through onBackPressed
          // both after a camera switch and when the notification lacks src or Title.
          if (this.this$0.mPlayerSettingLayout.getVisibility() == 0)
            this.this$0.onBackPressed(); 
          return;
        } 
        if (this.this$0.mPlayerSettingLayout.getVisibility() == 0) {
          this.this$0.onBackPressed();
          return;
        } 
      } else {
        if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetPreviewTotalNumCompleted")) {
          String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
          String title = intent.getStringExtra("com.DXGTech.SeeingCloud.Title");
          // Only replies for this camera are handled, and replies that carry a Title extra are
          // ignored here.
          if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId()) && title == null) {
            // A missing count defaults to -1. A count of 1 or more shows the in_use warning and
            // exits the activity; 0 or -1 stops the player and restarts the DVR plan check
            // instead.
            int previewNumber = intent.getIntExtra("com.DXGTech.SeeingCloud.TotalPreviewNumber", -1);
            if (previewNumber >= 1) {
              this.this$0.setProgressBarVisibity(false);
              Player1Activity activity = this.this$0;
              Player1Activity warningContext = this.this$0;
              Player1Activity resourceActivity = this.this$0;
              StringResources stringResources = Res.string;
              activity.showWarningAndExit(warningContext, resourceActivity.getString(R.string.in_use));
              return;
            } 
            this.this$0.stopPlayer();
            this.this$0.checkDVRPlan(false);
            return;
          } 
        } else {
          if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.ClearAccount")) {
            String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
            if (srcId != null && srcId.equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
              // ConfigResult defaults to false, so a missing extra is treated as failure and leads
              // to removeDeviceFromService.
              boolean configResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
              // Step 5 of the delete-camera timing is recorded whatever the result.
              StatisticUtils.setTime(StatisticUtils.OperationType.DeleteCamera, StatisticUtils.OperationStep.Step5);
              if (configResult) {
                this.this$0.hideProgressCircle();
                // activityFinished keeps the deletion hand-off from running twice if the broadcast
                // arrives again; the close receiver checks the same flag.
                if (!this.this$0.activityFinished) {
                  this.this$0.activityFinished = true;
                  Log.i("Player1Activity", "Remove device info from purchase successfully.");
                  // Announces the deletion to other receivers, then returns to MainActivity
                  // carrying the deleted camera's ID and name.
                  Intent deleteIntent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                  deleteIntent.putExtra("com.DXGTech.SeeingCloud.src", this.this$0.mCameraInfo.getSrcId());
                  deleteIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                  this.this$0.sendBroadcast(deleteIntent);
                  Intent mainIntent = new Intent();
                  mainIntent.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                  mainIntent.putExtra("com.DXGTech.SeeingCloud.src", this.this$0.mCameraInfo.getSrcId());
                  mainIntent.putExtra("com.DXGTech.SeeingCloud.devicename", this.this$0.mCameraInfo.getName());
                  mainIntent.setClass(this.this$0, MainActivity.class);
                  mainIntent.setFlags(71303168);
                  this.this$0.startActivity(mainIntent);
                } 
                return;
              } 
              this.this$0.removeDeviceFromService();
              return;
            } 
            return;
          } 
          // Screen-on removes the surface layout listener and pending message 10013, sets the
          // global RecvNotification flag, stops the player and cancels both background tasks.
          if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
            Log.i("Player1Activity", "Current action: " + action);
            UIApiUtils.removeOnGlobalLayoutListener(this.this$0.mMainSurfaceViewGroup, this.this$0.mSurfaceLayoutListener);
            this.this$0.mHandler.removeMessages(10013);
            AppSetting.RecvNotification = true;
            this.this$0.stopPlayer();
            // Each task is cancelled and its field nulled, so the activity's later null checks
            // treat it as gone.
            if (this.this$0.getVideoPlayerTask != null) {
              this.this$0.getVideoPlayerTask.cancel();
              this.this$0.getVideoPlayerTask = null;
            } 
            if (this.this$0.checkDvrTask != null) {
              this.this$0.checkDvrTask.cancel();
              this.this$0.checkDvrTask = null;
            } 
          } else if (action.equalsIgnoreCase("android.intent.action.USER_PRESENT")) {
            Log.i("Player1Activity", "Current action: " + action);
            if (this.this$0.getVideoPlayerTask != null) {
              this.this$0.getVideoPlayerTask.cancel();
              this.this$0.getVideoPlayerTask = null;
            } 
            if (this.this$0.checkDvrTask != null) {
              this.this$0.checkDvrTask.cancel();
              this.this$0.checkDvrTask = null;
            } 
            if (NetworkManager.isNetworkConnected()) {
              this.this$0.stopPlayer();
              this.this$0.mWakeLocker.wakeTime(20000);
              this.this$0.checkDVRPlan(false);
              return;
            } 
            this.this$0.networkLost();
          } 
          return;
        } 
        return;
      } 
    } 
  }
}
