/*
 * Makes a blink loop for the talk message. Each time the alpha animation ends, the view is shown
 * again, and while the talk toggle is checked the same animation is restarted on it.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TalkBlinkAnimationListener implements Animation.AnimationListener {
    /**
     * The same AlphaAnimation instance is reused on every pass of the loop.
     */
    final AlphaAnimation val$alphaAnimation;
    final Player1Activity$MediaPlayerController this$0;
    final View val$msgView;
    
    TalkBlinkAnimationListener(final Player1Activity$MediaPlayerController this$0, final View val$msgView, final AlphaAnimation val$alphaAnimation) {
        this.this$0 = this$0;
        this.val$msgView = val$msgView;
        this.val$alphaAnimation = val$alphaAnimation;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        //显示视图，若对讲按钮被选中则对当前视图播放动画
        this.val$msgView.setVisibility(View.VISIBLE);
        // Once btn_talk is unchecked, the next end of the animation does not restart it, so the
        // loop stops and the view is left visible.
        if (this$0.btn_talk.isChecked()) {
           this.val$msgView.startAnimation(this.val$alphaAnimation);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
