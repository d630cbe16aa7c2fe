/*
 * Runs on the activity's handler once a player instance exists and starts live preview with it. It
 * stores the player on the activity, marks it as buffering, initialises it, applies the saved mute
 * setting and shows the progress bar unless the setting layout is visible. It binds the player to
 * the setting surface or the main surface according to controllerBar.isSetting, sets the data
 * source asynchronously, then creates a FullRelayProxy for the camera. An exception in any step is
 * printed and the remaining steps are skipped; a null player is only logged.
 */
package com.arcsoft.lecam.amba;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

class Player1Activity$PlayerReadyTask
    implements Runnable
{

    Player1Activity$PlayerReadyTask(Player1Activity$PlayerInstanceCallback instanceCallback, IVideoPlayer ivideoplayer)
    {
        callback = instanceCallback;
        player = ivideoplayer;
    }

    public void run()
    {
        if(player != null)
        {
            callback.activity.mVideoPlayer = player;
            try
            {
                StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step3, "via p2p");
                String url = callback.activity.parseUrl(callback.activity.mCameraInfo.getSrcId(), "rtsp://127.0.0.1:554/stream2");
                // A missing LivePreviewMute entry in the private "ArcIPCam" preferences means not
                // muted.
                boolean mute = callback.activity.getSharedPreferences("ArcIPCam", 0).getBoolean("LivePreviewMute", false);
                callback.activity.isPlayerBuffering = true;
                callback.activity.mVideoPlayer.init();
                if(mute)
                    callback.activity.mVideoPlayer.setVolume(0.0F);
                // 0 is View.VISIBLE, so while the setting layout is showing, the progress bar
                // stays hidden.
                if(callback.activity.mPlayerSettingLayout.getVisibility() == 0)
                    callback.activity.setProgressBarVisibity(false);
                else
                    callback.activity.setProgressBarVisibity(true);
                if(callback.activity.controllerBar.isSetting)
                    callback.activity.mVideoPlayer.setSurface(callback.activity.sv_setting.getHolder());
                else
                    callback.activity.mVideoPlayer.setSurface(callback.activity.sv_player.getHolder());
                String sdpPath = callback.activity.getSdpPath(null, url);
                // play the SDP file when there is one, else the RTSP url
                callback.activity.mVideoPlayer.setDataSourceAsync(TextUtils.isEmpty(sdpPath) ? url : sdpPath);
                callback.activity.mFullRelayProxy = new FullRelayProxy(callback.activity, callback.activity.mCameraInfo, true, false);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            Log.e("Player1Activity", "getVideoPlayer failed: player == " + String.valueOf(player));
        }
    }

    final IVideoPlayer player;
    final Player1Activity$PlayerInstanceCallback callback;
}
