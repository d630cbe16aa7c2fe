/*
 * Receives a video player instance and starts live preview on it. The player is stored on the
 * activity and initialised, muted if the saved preference says so, and bound to the surface that
 * the controller bar's mode selects. It is then given the parsed source URL asynchronously, after
 * which a FullRelayProxy is created for the same camera. An exception in any of these steps is
 * printed and swallowed.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

class Player1Activity$4$1 implements IVideoPlayer$IVideoPlayerCallback {
    final Player1Activity$4 this$1;

    Player1Activity$4$1(Player1Activity$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onGetPlayerInstance(IVideoPlayer mVideoPlayer) {
        // A null instance leaves mVideoPlayer unchanged and only logs.
        if (mVideoPlayer != null) {
            // This is assigned before the try block, so the field keeps the new instance even if a
            // later step throws.
            this.this$1.this$0.mVideoPlayer = mVideoPlayer;
            try {
                StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step3, "via p2p");
                String url = this.this$1.this$0.parseUrl(this.this$1.this$0.mCameraInfo.getSrcId(), this.this$1.this$0.fileToPlay);
                // Mode 0 opens a private preferences file; with no stored value the preview starts
                // unmuted.
                boolean isMute = this.this$1.this$0.getSharedPreferences("ArcIPCam", 0).getBoolean("LivePreviewMute", false);
                // The player is marked as buffering before init and setDataSourceAsync start work
                // on it.
                this.this$1.this$0.isPlayerBuffering = true;
                this.this$1.this$0.mVideoPlayer.init();
                if (isMute) {
                    this.this$1.this$0.mVideoPlayer.setVolume(0.0f);
                }
                // Visibility 0 is View.VISIBLE, so the progress bar stays hidden while the
                // settings layout is showing.
                if (this.this$1.this$0.mPlayerSettingLayout.getVisibility() == 0) {
                    this.this$1.this$0.setProgressBarVisibity(false);
                } else {
                    this.this$1.this$0.setProgressBarVisibity(true);
                }
                // Settings mode renders into sv_setting, otherwise into sv_player; the surface is
                // set before the data source is handed over.
                if (this.this$1.this$0.controllerBar.isSetting) {
                    this.this$1.this$0.mVideoPlayer.setSurface(this.this$1.this$0.sv_setting.getHolder());
                } else {
                    this.this$1.this$0.mVideoPlayer.setSurface(this.this$1.this$0.sv_player.getHolder());
                }
                this.this$1.this$0.mVideoPlayer.setDataSourceAsync(url);
                this.this$1.this$0.mFullRelayProxy = new FullRelayProxy(this.this$1.this$0, this.this$1.this$0.mCameraInfo, true, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e("Player1Activity", "getVideoPlayer failed: player == " + mVideoPlayer);
        }
    }
}
