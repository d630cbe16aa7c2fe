/*
 * Drives two-way audio talk from the talk toggle. Checking it starts talk: it freezes the
 * controller's visibility updates, cancels pending handler messages 10013 and 3, shows the
 * speaking tips and both animations, gives val$callback to the relay proxy and starts its talker.
 * Unchecking it ends talk: it re-arms those messages, hides the tips, stops the animations, stops
 * the talker and detaches the callback. It then derives a mute flag from the volume saved at
 * start, stores that flag and applies it to btn_voice.
 */
package com.arcsoft.lecam.amba;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;

class Player1Activity$MediaPlayerController$4
  implements CompoundButton.OnCheckedChangeListener
{
  /**
   * Controller whose player, handler, relay proxy, flags and buttons this listener reads and
   * changes; the other fields hold the views and callback passed in at construction.
   */
  final Player1Activity$MediaPlayerController controller;
  final TextView val$tv_msg;
  final View val$ll_audio_tips;
  final View val$v_msg_bg;
  final ImageView val$iv_loading;
  final ImageView val$iv_light;
  final FullRelayProxy.FullRelayProxyCallback val$callback;

  Player1Activity$MediaPlayerController$4(Player1Activity$MediaPlayerController controller, TextView tvMsg, View llAudioTips, View vMsgBg, ImageView ivLoading, ImageView ivLight, FullRelayProxy.FullRelayProxyCallback callback)
  {
    this.controller = controller;
    this.val$tv_msg = tvMsg;
    this.val$ll_audio_tips = llAudioTips;
    this.val$v_msg_bg = vMsgBg;
    this.val$iv_loading = ivLoading;
    this.val$iv_light = ivLight;
    this.val$callback = callback;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Log.i("Player1Activity", "btn audio talk checked: " + isChecked);
    if (isChecked)
    {
      // Blocks the controller's visibility updates for the whole talk; the unchecked branch sets
      // it back to true.
      this.controller.mAllowSetVisibility = false;
      this.controller.player.mHandler.removeMessages(10013);
      this.val$tv_msg.setText(this.controller.player.getString(R.string.audio_talk_speaking));
      this.controller.showAudioTips(this.val$ll_audio_tips, this.val$v_msg_bg, this.val$tv_msg);
      this.controller.player.mHandler.removeMessages(3);
      ((AnimationDrawable)this.val$iv_loading.getBackground()).start();
      ((AnimationDrawable)this.val$iv_light.getBackground()).start();
      // Both branches check the proxy for null; with no proxy, toggling changes only the UI and
      // the mute state.
      if (this.controller.player.mFullRelayProxy != null)
      {
        this.controller.player.mFullRelayProxy.setCallback(this.val$callback);
        this.controller.player.mFullRelayProxy.startAudioTalker();
      }
      if (this.controller.player.mVideoPlayer != null)
      {
        // Saves the volume so the unchecked branch can choose mute. If mVideoPlayer is null here,
        // the unchecked branch uses whatever value was saved earlier.
        this.controller.volumeBeforeAudioTalk = this.controller.player.mVideoPlayer.getVolume();
        this.controller.btn_voice.setChecked(true);
      }
    }
    else
    {
      this.controller.mAllowSetVisibility = true;
      // Message 10013 is rescheduled 300000 ms (five minutes) ahead only while the player is
      // rendering. Message 3 is sent again after 3000 ms in either case.
      if (this.controller.player.isPlayerRendering)
      {
        this.controller.player.mHandler.removeMessages(10013);
        this.controller.player.mHandler.sendEmptyMessageDelayed(10013, 300000L);
      }
      this.controller.hideAudioTips(this.val$ll_audio_tips, this.val$v_msg_bg, this.val$tv_msg);
      this.controller.player.mHandler.sendEmptyMessageDelayed(3, 3000L);
      ((AnimationDrawable)this.val$iv_loading.getBackground()).stop();
      ((AnimationDrawable)this.val$iv_light.getBackground()).stop();
      if (this.controller.player.mFullRelayProxy != null)
      {
        this.controller.player.mFullRelayProxy.stopAudioTalker();
        this.controller.player.mFullRelayProxy.removeCallback();
      }
      boolean mute;
      // Example: a saved volume of 0.0 gives mute true; any other value, such as 0.5, gives false.
      if (this.controller.volumeBeforeAudioTalk == 0.0F)
      {
        mute = true;
      }
      else
      {
        mute = false;
      }
      // The mute flag is written synchronously under LivePreviewMute in the private ArcIPCam
      // preferences. The same value then sets btn_voice, which was forced to checked when talk
      // began.
      this.controller.player.getSharedPreferences("ArcIPCam", 0).edit().putBoolean("LivePreviewMute", mute).commit();
      this.controller.btn_voice.setChecked(mute);
    }
  }
}
