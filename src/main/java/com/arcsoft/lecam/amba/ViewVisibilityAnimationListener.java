/*
 * When the animation it listens to ends, sets one view to a fixed visibility, chosen by the
 * integer captured at construction.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

/**对象动画播放事件监听类*/
class ViewVisibilityAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    final View val$view;
    /**
     * This is a flag, not an Android visibility constant: View.VISIBLE is 0, and passing it here
     * would hide the view.
     */
    final int val$visibility;
    
    ViewVisibilityAnimationListener(final Player1Activity$MediaPlayerController this$0, final int val$visibility, final View val$view) {
        this.this$0 = this$0;
        this.val$visibility = val$visibility;
        this.val$view = val$view;
    }
    //实现AnimationListener的常规方法
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Any positive value shows the view, while zero or a negative value sets it to GONE; for
        // example 1 gives VISIBLE and 0 gives GONE.
        if (val$visibility > 0) {
            this.val$view.setVisibility(View.VISIBLE);
        }
        else {
            this.val$view.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
