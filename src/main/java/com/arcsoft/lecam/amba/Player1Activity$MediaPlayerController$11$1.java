/*
 * Handles the actions of the live-preview popup menu for one player screen. Two entries do
 * nothing. One opens the recorded-video list for the current camera, and one switches the screen
 * into settings mode. Every action reaches the activity through the click listener that built the
 * menu, so that listener's controller and player must exist when the menu fires. The settings path
 * also starts a device query. A status flag guards that query, so opening settings again does not
 * restart it while the flag is non-zero.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.os.Message;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask;
import com.arcsoft.lecam.amba.setting.GetMotionDetectTask;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$11$1
  implements PopupMenu.MenuListener
{
  /**
   * Click listener that built the menu. Its controller and player hold all the state that is read
   * and changed here.
   */
  final Player1Activity$MediaPlayerController$11 listener;

  Player1Activity$MediaPlayerController$11$1(Player1Activity$MediaPlayerController$11 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void showAddNewCamera() {}
  
  @Override
  public void showDetailsDialog() {}
  
  @Override
  public void showRecordedVideo()
  {
    // Puts the current camera's source id, did and name into extras, flags the request as cloud
    // playback launched from the player, and then starts the recorded-videos activity.
    Intent intent = new Intent();
    intent.putExtra("com.DXGTech.SeeingCloud.src", "ArcSoftCloud");
    intent.putExtra("com.DXGTech.SeeingCloud.iscloud", true);
    intent.putExtra("com.DXGTech.SeeingCloud.fromplayer", true);
    intent.putExtra("com.DXGTech.SeeingCloud.macid", this.listener.controller.player.mCameraInfo.getSrcId());
    intent.putExtra("com.DXGTech.SeeingCloud.did", this.listener.controller.player.mCameraInfo.getDid());
    intent.putExtra("com.DXGTech.SeeingCloud.devicename", this.listener.controller.player.mCameraInfo.getName());
    // The service id falls back to -1 when no DVR device info is loaded; for example, a camera
    // whose dvrDeviceInfo is null sends -1.
    intent.putExtra("com.DXGTech.SeeingCloud.dvrserviceid",
        this.listener.controller.player.dvrDeviceInfo == null ? -1 : this.listener.controller.player.dvrDeviceInfo.iServiceID);
    intent.setClass(this.listener.controller.player, RecordedVideosWithModeActivity.class);
    this.listener.controller.player.startActivity(intent);
  }
  
  @Override
  public void showSettings()
  {
    // Puts the controller into settings mode and swaps the views: settings become VISIBLE, the
    // player becomes GONE, the orientation is forced to portrait, and one window flag is cleared.
    this.listener.controller.isSetting = true;
    this.listener.controller.player.sv_setting.setVisibility(0);
    this.listener.controller.player.sv_player.setVisibility(8);
    this.listener.controller.player.setRequestedOrientation(1);
    this.listener.controller.player.getWindow().clearFlags(512);
    this.listener.controller.player.mPlayerSettingLayout.setVisibility(0);
    this.listener.controller.mContentView.setVisibility(8);
    // Posts message 12 to the player's handler and then drops any queued message 3. After that it
    // forces the toolbar visible and hides the action bar with INVISIBLE, which keeps the bar's
    // space.
    Message message = new Message();
    message.what = 12;
    this.listener.controller.player.mHandler.sendMessage(message);
    this.listener.controller.player.mHandler.removeMessages(3);
    this.listener.controller.mCurToolBarVisible = true;
    this.listener.controller.rl_toolbar.setVisibility(0);
    this.listener.controller.rl_actionbar.setVisibility(4);
    if (AppSetting.APP_SOLUTION == 3)
    {
      // The query starts only when the camera is online and no earlier query is marked. The status
      // is set to 1 before the task starts, so later openings skip the query until the status goes
      // back to 0. A progress circle is shown, and the result goes to the nested callback.
      if ((this.listener.controller.player.mCurCameraOnline == true) && (this.listener.controller.player.mGetDeviceModeStatus == 0))
      {
        this.listener.controller.player.mGetDeviceModeStatus = 1;
        Player1Activity activity = this.listener.controller.player;
        Player1Activity activityForString = this.listener.controller.player;
        StringResources strings = Res.string;
        activity.showProgressCircle(null, activityForString.getString(R.string.connecting_message));
        new GetDeviceOtherInfosTask(this.listener.controller.player, P2pManager.getP2pWrapper(), this.listener.controller.player.mCameraInfo.getSrcId()).start(new Player1Activity$MediaPlayerController$11$1$1(this));
      }
    }
    else if ((this.listener.controller.player.mCurCameraOnline == true) && (this.listener.controller.player.mGetMotionDetectionStatus == 0) && (NetworkManager.isNetworkConnected()))
    {
      this.listener.controller.player.mGetMotionDetectionStatus = 1;
      new GetMotionDetectTask(this.listener.controller.player, P2pManager.getP2pWrapper(), this.listener.controller.player.mCameraInfo.getSrcId()).start();
    }
    // The device name is opaque black (0xFF000000) when the camera is online and grey (0xFFA2A2A2)
    // when it is offline.
    if (this.listener.controller.player.mCurCameraOnline) {
      this.listener.controller.player.tv_device_name.setTextColor(-16777216);
    } else {
      this.listener.controller.player.tv_device_name.setTextColor(-6118750);
    }
    // The settings status refresh is skipped for one OEM value and runs for every other one.
    if (AppSetting.oem != AppSetting.OEM.Gospell) {
      this.listener.controller.player.updateSettingStatus(this.listener.controller.player.mCurCameraOnline);
    }
    this.listener.controller.player.setProgressBarVisibity(false);
    // The refresh and large freeze views are always hidden here; the small freeze view is shown
    // only while the player is frozen.
    if (this.listener.controller.player.isFreezed)
    {
      this.listener.controller.player.ll_refresh.setVisibility(8);
      this.listener.controller.player.ll_freezed_view.setVisibility(8);
      this.listener.controller.player.ll_freezed_view_s.setVisibility(0);
    }
    else
    {
      this.listener.controller.player.ll_refresh.setVisibility(8);
      this.listener.controller.player.ll_freezed_view.setVisibility(8);
      this.listener.controller.player.ll_freezed_view_s.setVisibility(8);
    }
    // This check comes last, so networkLost runs after the settings view is already in place.
    if (!NetworkManager.isNetworkConnected()) {
      this.listener.controller.player.networkLost();
    }
  }
}
