/*
 * When the animation it listens to ends, it shows the message view and its background view, and it
 * removes the parent view from layout in the same step.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

class ShowMessageAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    final View val$msgBgView;
    final View val$msgView;
    final View val$parent;
    
    ShowMessageAnimationListener(final Player1Activity$MediaPlayerController this$0, final View val$msgBgView, final View val$msgView, final View val$parent) {
        this.this$0 = this$0;
        this.val$msgBgView = val$msgBgView;
        this.val$msgView = val$msgView;
        this.val$parent = val$parent;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Both message views are made visible before the parent is hidden, all within one
        // callback, so no frame runs between the steps.
        this.val$msgBgView.setVisibility(View.VISIBLE);
        this.val$msgView.setVisibility(View.VISIBLE);
        // GONE removes the parent from layout as well as from sight.
        this.val$parent.setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
