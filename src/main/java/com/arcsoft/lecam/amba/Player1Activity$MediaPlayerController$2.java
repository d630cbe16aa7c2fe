/*
 * Mute switch for the live preview. It stores the choice under LivePreviewMute in the ArcIPCam
 * preferences and sets the player volume to match.
 */
package com.arcsoft.lecam.amba;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class Player1Activity$MediaPlayerController$2
  implements CompoundButton.OnCheckedChangeListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$2(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    SharedPreferences sharedPreferences = this.controller.player.getSharedPreferences("ArcIPCam", 0);
    // Checked means muted: volume 0.0 is applied and then true is saved. Unchecked saves false
    // first and then restores volume 1.0. With no player, the volume step is skipped but the
    // preference is still written with commit, which writes synchronously.
    if (isChecked)
    {
      if (this.controller.player.mVideoPlayer != null) {
        this.controller.player.mVideoPlayer.setVolume(0.0F);
      }
      sharedPreferences.edit().putBoolean("LivePreviewMute", true).commit();
      return;
    }
    sharedPreferences.edit().putBoolean("LivePreviewMute", false).commit();
    if (this.controller.player.mVideoPlayer != null) {
      this.controller.player.mVideoPlayer.setVolume(1.0F);
    }
  }
}
