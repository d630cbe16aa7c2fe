/*
 * Dispatches messages for the player activity by their what code, mostly by updating the
 * activity's shared fields and views: tool bar and tips, rename and motion-detection results,
 * timezone display, surface switching and disconnect handling. Case 10 tears down any current
 * player and pending GetVideoPlayerTask before it starts a new task, so only one is outstanding.
 * Cases 10013 and 10014, logged as StartFlowSaver and StopFlowSaver, freeze the preview on its
 * last captured frame, then later clear the freeze and re-request the stream when no player
 * remains. Motion-detection fetch state lives in mGetMotionDetectionStatus, which case 16 reads
 * before it re-enables settings.
 */
package com.arcsoft.lecam.amba;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.ClearUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class Player1Activity$4 extends Handler {
    final Player1Activity this$0;

    Player1Activity$4(Player1Activity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes without a case, such as 13 or 23, fall to default and are ignored.
        switch (msg.what) {
            case 2:
                this.this$0.controllerBar.showToolsBar();
                return;
            case 3:
                // An open popup menu is closed and dropped first, so none is left open once the
                // tool bar hides.
                if (this.this$0.popupMenu != null) {
                    this.this$0.popupMenu.close();
                    this.this$0.popupMenu = null;
                }
                this.this$0.controllerBar.hideToolsBar();
                return;
            case 4:
                // obj must be a String[]; any other type throws ClassCastException here.
                String[] data = (String[]) msg.obj;
                // Only a two-element array whose first entry matches this camera's id, ignoring
                // case, is applied. For example, {"abc","Porch"} with id "ABC" renames the camera
                // to Porch, and anything else is dropped silently.
                if (data != null && data.length == 2 && data[0] != null && data[1] != null && data[0].equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId())) {
                    this.this$0.mCameraInfo.setName(data[1]);
                    this.this$0.tv_title.setText(this.this$0.mCameraInfo.getName());
                    this.this$0.tv_device_name.setText(this.this$0.mCameraInfo.getName());
                    return;
                }
                return;
            case 5: {
                // Cases 5 and 18 show the same rename_failed toast.
                SystemUtils.showShortToast(this.this$0, this.this$0.getResources().getString(R.string.rename_failed));
                return;
            }
            case 6:
                this.this$0.hideProgressCircle();
                // arg1 == 1 means enabled; any other value, including 0 or 2, reads as disabled.
                this.this$0.mMotionDetectStatus = msg.arg1 == 1;
                this.this$0.tbtn_motion_detect.setChecked(this.this$0.mMotionDetectStatus);
                return;
            case 7: {
                this.this$0.hideProgressCircle();
                // Unlike case 6, mMotionDetectStatus is left as it was; only the toggle is set, to
                // the opposite of arg1 == 1.
                this.this$0.tbtn_motion_detect.setChecked(msg.arg1 != 1);
                SystemUtils.showShortToast(this.this$0, this.this$0.getResources().getString(R.string.setting_failed));
                return;
            }
            case 8:
                // This uses the same mapping as case 6 and also marks the fetch as done (2), which
                // case 16 requires before it re-enables settings.
                this.this$0.mMotionDetectStatus = msg.arg1 == 1;
                this.this$0.mGetMotionDetectionStatus = 2;
                this.this$0.tbtn_motion_detect.setChecked(this.this$0.mMotionDetectStatus);
                return;
            case 9:
                // 0 marks the fetch as not done, so case 16 will not re-enable settings through
                // the motion-detection path.
                this.this$0.mGetMotionDetectionStatus = 0;
                return;
            case 10:
                this.this$0.hideProgressCircle();
                Log.i("Player1Activity", "GetDeviceStream success");
                // Any running player is stopped and any earlier task cancelled first, so a new
                // stream never ends up with two players or two pending tasks.
                if (this.this$0.mVideoPlayer != null) {
                    this.this$0.stopPlayer();
                }
                if (this.this$0.getVideoPlayerTask != null) {
                    Log.i("Player1Activity", "cancel old getVideoPlayerTask");
                    this.this$0.getVideoPlayerTask.cancel();
                    this.this$0.getVideoPlayerTask = null;
                }
                Log.i("Player1Activity", "construct new getVideoPlayerTask");
                // The task gets the record directory and the activity, and the player it produces
                // comes back through Player1Activity$PlayerInstanceCallback.
                this.this$0.getVideoPlayerTask = new AMMFVideoPlayer$GetVideoPlayerTask(SystemUtils.getRecordDirectory(this.this$0), this.this$0, new Player1Activity$PlayerInstanceCallback(this.this$0));
                Log.i("Player1Activity", "getVideoPlayerTask start");
                this.this$0.getVideoPlayerTask.start();
                return;
            case 11:
                this.this$0.hideProgressCircle();
                this.this$0.setProgressBarVisibity(false);
                return;
            case 12:
                // Cases 12 and 14 move a running player between sv_setting and sv_player; with no
                // player they do nothing.
                if (this.this$0.mVideoPlayer != null) {
                    this.this$0.mVideoPlayer.setSurface(this.this$0.sv_setting.getHolder());
                    this.this$0.mVideoPlayer.setDisplay(this.this$0.sv_setting.getHolder(), 0);
                    return;
                }
                return;
            case 14:
                if (this.this$0.mVideoPlayer != null) {
                    this.this$0.mVideoPlayer.setSurface(this.this$0.sv_player.getHolder());
                    this.this$0.mVideoPlayer.setDisplay(this.this$0.sv_player.getHolder(), 0);
                    return;
                }
                return;
            case 15:
                this.this$0.hideProgressCircle();
                // On this disconnect path the player is stopped, and a message is shown in
                // messageText when that view exists.
                this.this$0.stopPlayer();
                if (this.this$0.messageText != null) {
                    this.this$0.messageText.setVisibility(View.VISIBLE);
                    this.this$0.messageText.setText(this.this$0.getResources().getString(R.string.camera_not_connect));
                }
                // A pending StartFlowSaver message is removed so it cannot freeze the view after
                // this reset.
                this.this$0.mHandler.removeMessages(10013);
                // Both background tasks are stopped and nulled, so a later case 10 or 10014 starts
                // without them.
                if (this.this$0.streamTask != null) {
                    this.this$0.streamTask.stop();
                    this.this$0.streamTask = null;
                }
                if (this.this$0.checkDvrTask != null) {
                    this.this$0.checkDvrTask.cancel();
                    this.this$0.checkDvrTask = null;
                }
                this.this$0.setProgressBarVisibity(false);
                this.this$0.isFreezed = false;
                // All freeze overlays are cleared, since isFreezed is now false.
                this.this$0.ll_freezed_view.setVisibility(View.GONE);
                this.this$0.ll_freezed_view_s.setVisibility(View.GONE);
                this.this$0.ll_refresh.setVisibility(View.GONE);
                // Every playback control is disabled. The voice, snapshot and PTZ parts apply only
                // where AppSetting turns those features on, and PTZ also requires the camera to
                // report support.
                if (this.this$0.controllerBar != null) {
                    if (AppSetting.SUPPORTSETMUTE) {
                        this.this$0.controllerBar.btn_voice.setEnabled(false);
                    }
                    this.this$0.controllerBar.btn_record.setEnabled(false);
                    this.this$0.controllerBar.btn_record.setChecked(false);
                    this.this$0.controllerBar.setAudioTalkEnable(false);
                    if (AppSetting.SUPPORTSNAPSHOT) {
                        this.this$0.controllerBar.btn_screenshot.setEnabled(false);
                    }
                    if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(this.this$0.mCameraInfo.getPtzFeature())) {
                        this.this$0.controllerBar.hidePtzViews();
                        this.this$0.controllerBar.btn_ptz.setEnabled(false);
                    }
                }
                // The settings-side updates below apply only while the settings layout is visible.
                if (this.this$0.mPlayerSettingLayout.getVisibility() == View.VISIBLE) {
                    if (AppSetting.SUPPORTSCHEDULE) {
                        this.this$0.findViewById(R.id.device_setting_ll_recordding).setVisibility(View.VISIBLE);
                        this.this$0.findViewById(R.id.device_setting_ll_recordding).setEnabled(false);
                    }

                    this.this$0.setting_ll_mode.setVisibility(View.VISIBLE);
                    // The general section is shown again only when not in full-relay mode.
                    if (!this.this$0.bFullRelay) {
                        this.this$0.setting_v_general.setVisibility(View.VISIBLE);
                    }
                    // The device name is greyed with a fixed colour value and
                    // updateSettingStatus(false) turns the settings off; case 16 reverses both.
                    this.this$0.tv_device_name.setTextColor(-6118750);
                    this.this$0.updateSettingStatus(false);
                    return;
                }
                return;
            case 16:
                // Only in settings mode are the mode and general sections shown again.
                if (this.this$0.controllerBar.isSetting) {
                    this.this$0.setting_ll_mode.setVisibility(View.VISIBLE);
                    this.this$0.setting_v_general.setVisibility(View.VISIBLE);
                }
                // Opaque black restores the name colour.
                this.this$0.tv_device_name.setTextColor(Color.BLACK);
                // Settings are re-enabled only when what showSettings fetches for this build has
                // been fetched (status 2): the device mode in solution 3, else motion detection.
                if ((AppSetting.APP_SOLUTION == 3 ? this.this$0.mGetDeviceModeStatus : this.this$0.mGetMotionDetectionStatus) == 2) {
                    this.this$0.updateSettingStatus(true);
                }
                // The player is stopped in every case, and checkDVRPlan(false) then runs only
                // while isShown is true.
                this.this$0.stopPlayer();
                if (this.this$0.isShown) {
                    this.this$0.checkDVRPlan(false);
                    return;
                }
                return;
            case 17:
                // This applies the same validation as case 4: a two-element array whose first
                // entry matches the camera id, ignoring case.
                String[] timezoneData = (String[]) msg.obj;
                if (!(timezoneData == null || timezoneData.length != 2 || timezoneData[0] == null || timezoneData[1] == null || !timezoneData[0].equalsIgnoreCase(this.this$0.mCameraInfo.getSrcId()))) {
                    ((TextView) this.this$0.findViewById(R.id.device_setting_tv_tz_details)).setTag(timezoneData[1]);
                    new Player1Activity$4$2(this, timezoneData).execute(new Void[0]);
                    return;
                }
                return;
            case 18: {
                SystemUtils.showShortToast(this.this$0, this.this$0.getResources().getString(R.string.rename_failed));
                return;
            }
            case 19:
                this.this$0.controllerBar.showTopTips();
                return;
            case 20:
                this.this$0.controllerBar.hideTopTips();
                return;
            case 21:
                this.this$0.controllerBar.startAudioTalk();
                return;
            case 22:
                this.this$0.controllerBar.hidePtzMessage();
                return;
            case 24:
                // 52428800 is the threshold passed to IsThereEnoughSpace. When it reports false,
                // the record button is unchecked, recording is stopped and a low-memory toast is
                // shown.
                if (!ClearUtils.IsThereEnoughSpace(52428800L)) {
                    this.this$0.controllerBar.btn_record.setChecked(false);
                    ((AMMFVideoPlayer) this.this$0.mVideoPlayer).getMuxProxy().stopRecord();
                    SystemUtils.showShortToast(this.this$0, this.this$0.getString(R.string.capture_low_memory));
                    return;
                }
                return;
            case 10013:
                Log.i("Player1Activity", "StartFlowSaver");
                // Only a rendering preview is frozen, and otherwise this just logs; the controls
                // below are disabled in both cases.
                if (this.this$0.isPlayerRendering) {
                    Bitmap bitmap = null;
                    this.this$0.isFreezed = true;
                    // Settings mode shows ll_freezed_view_s, while the normal view shows the
                    // refresh control and ll_freezed_view.
                    if (this.this$0.controllerBar.isSetting) {
                        this.this$0.ll_freezed_view_s.setVisibility(View.VISIBLE);
                    } else {
                        this.this$0.ll_refresh.setVisibility(View.VISIBLE);
                        this.this$0.ll_freezed_view.setVisibility(View.VISIBLE);
                    }
                    if (this.this$0.mVideoPlayer != null) {
                        // The frame is captured before stopPlayer, while the player is still in
                        // place, and shown in iv_video_image_s whichever mode is active. A null
                        // capture leaves that image untouched.
                        bitmap = this.this$0.mVideoPlayer.captureFrame();
                        if (bitmap != null) {
                            this.this$0.iv_video_image_s.setImageBitmap(bitmap);
                            this.this$0.iv_video_image_s.setVisibility(View.VISIBLE);
                        }
                        this.this$0.stopPlayer();
                        this.this$0.setProgressBarVisibity(false);
                    }
                } else {
                    Log.i("Player1Activity", "StartFlowSaver not playing");
                }
                // This is the same control-disabling block as in case 15.
                if (this.this$0.controllerBar != null) {
                    if (AppSetting.SUPPORTSETMUTE) {
                        this.this$0.controllerBar.btn_voice.setEnabled(false);
                    }
                    this.this$0.controllerBar.btn_record.setEnabled(false);
                    this.this$0.controllerBar.btn_record.setChecked(false);
                    this.this$0.controllerBar.setAudioTalkEnable(false);
                    if (AppSetting.SUPPORTSNAPSHOT) {
                        this.this$0.controllerBar.btn_screenshot.setEnabled(false);
                    }
                    if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(this.this$0.mCameraInfo.getPtzFeature())) {
                        this.this$0.controllerBar.hidePtzViews();
                        this.this$0.controllerBar.btn_ptz.setEnabled(false);
                        return;
                    }
                    return;
                }
                return;
            case 10014:
                Log.i("Player1Activity", "StopFlowSaver");
                // This reverses 10013: the freeze flag and all three overlays are cleared.
                this.this$0.isFreezed = false;
                this.this$0.ll_refresh.setVisibility(View.GONE);
                this.this$0.ll_freezed_view.setVisibility(View.GONE);
                this.this$0.ll_freezed_view_s.setVisibility(View.GONE);
                // With no player left, getDeviceStream requests the stream again, and case 10,
                // whose log names GetDeviceStream success, builds the new player. With a player
                // still present nothing more is done.
                if (this.this$0.mVideoPlayer == null) {
                    this.this$0.getDeviceStream(this.this$0.mCameraInfo.getSrcId());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
