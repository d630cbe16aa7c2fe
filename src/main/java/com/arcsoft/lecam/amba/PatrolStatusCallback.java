/*
 * Receives the result of a patrol-status query. When the camera reports patrolling, it shows the
 * localized patrolling text in the player's PTZ message view.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.GetPatrolStatusTask;
import com.arcsoft.lecam.common.Res;

class PatrolStatusCallback implements GetPatrolStatusTask.IGetPatrolStatusCallback {
    final Player1Activity$MediaPlayerController this$0;
    
    PatrolStatusCallback(final Player1Activity$MediaPlayerController this$0) {
        this.this$0 = this$0;
    }
    
    @Override//接口回调：IGetPatrolStatusCallback
    public void onEnd(final GetPatrolStatusTask getPatrolStatusTask, final int isPatrolling) {
        // The text is shown only when the value is positive and the controller's checkPatrolTask
        // is still set and not cancelled, so a result for a check that was cleared or cancelled is
        // dropped; zero or a negative value changes nothing.
        if (isPatrolling > 0 && this$0.checkPatrolTask != null && !this$0.checkPatrolTask.isCancelled()) {
            //显示相应的文本信息
            final TextView ptzMessage = this$0.player.ptzMessage;
            final StringResources string = Res.string;
            ptzMessage.setText(R.string.ptz_patroling);
            this$0.player.ptzMessage.setVisibility(View.VISIBLE);//显示ptz消息
        }
    }
}
