/*
 * Chains the audio-talk tip animations. When the background's horizontal scale-in ends, it shows
 * the message view and starts its fade-in; if talk was unchecked during the scale, it ends talk
 * instead.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AudioTalkScaleInListener implements Animation.AnimationListener {
  final View view;
  final AlphaAnimation animation;
  final PlayerBarView owner;
  
  AudioTalkScaleInListener(PlayerBarView owner, View view, AlphaAnimation animation) {
    this.owner = owner;
    this.view = view;
    this.animation = animation;
  }
  
  public void onAnimationEnd(Animation endedAnimation) {
    view.setVisibility(View.VISIBLE);
    // The toggle is checked again here because it may have changed during the 150 ms scale.
    if (owner.host.bottomBar.talkToggle.isChecked()) {
      view.startAnimation(animation);
    } else {
      owner.host.bottomBar.uncheckTalk();
    }
  }

  public void onAnimationRepeat(Animation endedAnimation) {
  }
  
  public void onAnimationStart(Animation endedAnimation) {
  }
}
