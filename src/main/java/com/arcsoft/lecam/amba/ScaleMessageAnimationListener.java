/*
 * Chains two animations. When the message view's animation ends, that view is removed from layout
 * and the captured scale animation is started on the message background view.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ScaleMessageAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    final View val$msgBgView;
    final View val$msgView;
    /**
     * Supplied by the caller and started only after the first animation ends, so the background
     * scales after the message is already gone.
     */
    final ScaleAnimation val$scaleAnimation;
    
    ScaleMessageAnimationListener(final Player1Activity$MediaPlayerController this$0, final View val$msgView, final View val$msgBgView, final ScaleAnimation val$scaleAnimation) {
        this.this$0 = this$0;
        this.val$msgView = val$msgView;
        this.val$msgBgView = val$msgBgView;
        this.val$scaleAnimation = val$scaleAnimation;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // The message view is hidden before the scale starts, so it is never visible while the
        // background animates.
        this.val$msgView.setVisibility(View.GONE);
        this.val$msgBgView.startAnimation(this.val$scaleAnimation);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
