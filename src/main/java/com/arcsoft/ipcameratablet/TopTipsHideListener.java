/*
 * After the top tips fade-out finishes, sets the tips layout INVISIBLE so it stays hidden once the
 * animation no longer draws it.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.view.animation.Animation;

class TopTipsHideListener implements Animation.AnimationListener {
  final PlayerBarView owner;
  
  TopTipsHideListener(PlayerBarView owner) {
    this.owner = owner;
  }
  
  public void onAnimationEnd(Animation animation) {
    owner.topTipsLayout.setVisibility(View.INVISIBLE);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
