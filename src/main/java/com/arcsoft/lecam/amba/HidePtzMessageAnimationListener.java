/*
 * Hides the PTZ message view once the animation it listens to ends. The view is looked up by its
 * id inside the controller's content view on every call, not kept in a field.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.common.Res;

//对象动画事件监听（接口AnimationListener）
class HidePtzMessageAnimationListener implements Animation.AnimationListener {
    final Player1Activity$MediaPlayerController this$0;
    
    HidePtzMessageAnimationListener(final Player1Activity$MediaPlayerController this$0) {
        this.this$0 = this$0;
    }
    //实现AnimationListener的常规方法
    @Override
    public void onAnimationEnd(final Animation animation) {
        final View contentView = this$0.mContentView;
        final ResourceIds id = Res.id;
        // INVISIBLE rather than GONE keeps the view's layout space, so neighbouring controls do
        // not shift when the message disappears.
        contentView.findViewById(R.id.player_ptz_message).setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
