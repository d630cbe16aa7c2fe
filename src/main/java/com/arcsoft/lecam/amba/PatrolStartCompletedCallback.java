/*
 * Handles the result of a PTZ configuration request. The PTZ buttons under the captured root view
 * are re-enabled whatever the outcome; then a success starts a patrol-status check, and a failure
 * shows a short setting-failed toast.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class PatrolStartCompletedCallback implements SetPtzConfigTask.SetPtzConfigCallback {
    final Player1Activity$MediaPlayerController this$0;
    /**
     * The root view passed in by the caller, kept so that the completion re-enables the buttons of
     * that same view.
     */
    final View val$rootView;
    
    PatrolStartCompletedCallback(final Player1Activity$MediaPlayerController this$0, final View val$rootView) {
        this.this$0 = this$0;
        this.val$rootView = val$rootView;
    }
    
    @Override
    public void onCompleted(final String s, final int n, final boolean b) {
        //设置ptz按钮状态（是否可点击）
        this$0.setPtzButtonsEnabled(val$rootView, true);
        // Only the boolean outcome is read here; the string and int arguments of the callback are
        // ignored.
        if (b) {//成功回调
            this$0.checkIsPatrolling();//检测是否正在巡航
        }
        else {
            final Player1Activity activity = this$0.player;
            final Player1Activity host = this$0.player;
            final StringResources string = Res.string;
            SystemUtils.showShortToast(activity, host.getString(R.string.setting_failed));
        }
    }
}
