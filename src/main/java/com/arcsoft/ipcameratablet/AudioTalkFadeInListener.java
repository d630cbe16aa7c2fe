/*
 * Ends the talk indicator when the message fade-in finishes, if the bottom bar's talk toggle was
 * unchecked while the animation ran.
 */
package com.arcsoft.ipcameratablet;

import android.view.animation.Animation;

class AudioTalkFadeInListener implements Animation.AnimationListener {
  final PlayerBarView owner;
  
  AudioTalkFadeInListener(PlayerBarView owner) {
    this.owner = owner;
  }
  
  public void onAnimationEnd(Animation animation) {
    if (!owner.host.bottomBar.talkToggle.isChecked()) {
      owner.host.bottomBar.uncheckTalk();
    }
  }

  public void onAnimationRepeat(Animation animation) {
  }
  
  public void onAnimationStart(Animation animation) {
  }
}
