/*
 * Runs on the activity's handler once a video player instance arrives. A null player is only
 * logged. Otherwise the player is stored on the activity, initialised, muted if the saved
 * preference says so, bound to a surface and given a full-relay URL to open asynchronously. The
 * FullRelayProxy is created here and kept on the activity, and its formatted play URL is what the
 * player loads.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

class Player1Activity$55$1 implements Runnable {
    final Player1Activity$55 callback;
    final IVideoPlayer player;

    Player1Activity$55$1(Player1Activity$55 callback, IVideoPlayer iVideoPlayer) {
        this.callback = callback;
        this.player = iVideoPlayer;
    }

    @Override
    public void run() {
        if (this.player != null) {
            Log.e("Player1Activity", "getVideoPlayer success: player == " + this.player);
            this.callback.activity.mVideoPlayer = this.player;
            if (this.callback.activity.mVideoPlayer != null) {
                StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step3, "via full relay");
                // The mute preference is read from the ArcIPCam shared preferences in private mode
                // and defaults to unmuted.
                boolean isMuted = this.callback.activity.getSharedPreferences("ArcIPCam", 0).getBoolean("LivePreviewMute", false);
                this.callback.activity.isPlayerBuffering = true;
                // Buffering is flagged first, and init runs before setVolume, setSurface and
                // setDataSourceAsync.
                this.callback.activity.mVideoPlayer.init();
                if (isMuted) {
                    this.callback.activity.mVideoPlayer.setVolume(0.0F);
                }
                this.callback.activity.mFullRelayProxy = new FullRelayProxy(this.callback.context, this.callback.activity.mCameraInfo, false, false);
                // Visibility 0 is VISIBLE. While the setting layout is on screen the progress bar
                // is hidden; otherwise it is shown.
                if (this.callback.activity.mPlayerSettingLayout.getVisibility() == 0) {
                    this.callback.activity.setProgressBarVisibity(false);
                } else {
                    this.callback.activity.setProgressBarVisibity(true);
                }
                // Renders into the settings surface when the controller bar is in setting mode,
                // and into the main player surface otherwise.
                if (this.callback.activity.controllerBar.isSetting) {
                    this.callback.activity.mVideoPlayer.setSurface(this.callback.activity.sv_setting.getHolder());
                } else {
                    this.callback.activity.mVideoPlayer.setSurface(this.callback.activity.sv_player.getHolder());
                }
                this.callback.activity.mVideoPlayer.setDataSourceAsync(this.callback.activity.mFullRelayProxy.formatPlayUrl());
                return;
            }
            return;
        }
        Log.e("Player1Activity", "getVideoPlayer failed: player == " + this.player);
    }
}
