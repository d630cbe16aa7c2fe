/*
 * When the top tips fade-in ends, replaces any pending message 2 on the host handler with a new
 * one delayed 3 seconds, so the delay counts from the end of the fade.
 */
package com.arcsoft.ipcameratablet;

import android.view.animation.Animation;

class TopTipsShownListener implements Animation.AnimationListener {
  final PlayerBarView owner;
  
  TopTipsShownListener(PlayerBarView owner) {
    this.owner = owner;
  }
  
  public void onAnimationEnd(Animation animation) {
    owner.host.handler.removeMessages(2);
    owner.host.handler.sendEmptyMessageDelayed(2, 3000L);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
