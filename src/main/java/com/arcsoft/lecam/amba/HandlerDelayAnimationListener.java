/*
 * Animation listener that, once its animation finishes, asks the player activity's handler to
 * deliver message 20 later; the start and repeat callbacks do nothing.
 */
package com.arcsoft.lecam.amba;

import android.view.animation.Animation;

class HandlerDelayAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    
    HandlerDelayAnimationListener(final Player1Activity$MediaPlayerController this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // The delay is 4000 milliseconds, so message 20 arrives four seconds after the animation
        // ends.
        this$0.player.mHandler.sendEmptyMessageDelayed(20, 4000L);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
