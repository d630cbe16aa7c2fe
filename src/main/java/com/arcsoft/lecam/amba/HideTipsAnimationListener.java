/*
 * Collapses the controller's top tips bar when the animation it listens to ends.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

class HideTipsAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    
    HideTipsAnimationListener(final Player1Activity$MediaPlayerController this$0) {
        this.this$0 = this$0;
    }
    //实现 AnimationListener本身的设计方法
    @Override
    public void onAnimationEnd(final Animation animation) {
        // GONE removes the bar from layout as well as from sight; the start and repeat callbacks
        // leave it untouched.
        this$0.ll_top_tips.setVisibility(View.GONE);//隐藏文字提示
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
