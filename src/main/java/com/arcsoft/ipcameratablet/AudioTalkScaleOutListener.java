/*
 * Sets the given view, the audio-talk tips container, to GONE once its background's scale-out
 * ends, so the tips disappear only after the shrink has played.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.view.animation.Animation;

class AudioTalkScaleOutListener implements Animation.AnimationListener {
  final View view;
  final PlayerBarView owner;
  
  AudioTalkScaleOutListener(PlayerBarView owner, View view) {
    this.owner = owner;
    this.view = view;
  }
  public void onAnimationEnd(Animation animation) {
    view.setVisibility(View.GONE);
  }

  public void onAnimationRepeat(Animation animation) {
  }
  
  public void onAnimationStart(Animation animation) {
  }
}
