/*
 * Click handler for the PTZ move-down button. It locks the PTZ buttons, stops the patrol check,
 * drops pending message 22 and shows the move-down text. It then starts a SetPtzConfigTask over
 * the P2P wrapper, with arguments 5 and 4 for the camera's source id. PtzMoveDownCompletedCallback
 * handles the reply.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class PtzMoveDownClickListener implements View.OnClickListener {
    final Player1Activity$MediaPlayerController this$0;
    /**
     * Kept so the completion callback can re-enable the buttons under this same view.
     */
    final View val$rootView;    //ptz按钮所在的父视图
    //构造函数：
    PtzMoveDownClickListener(final Player1Activity$MediaPlayerController this$0, final View val$rootView) {
        this.this$0 = this$0;
        this.val$rootView = val$rootView;
    }
    //点击事件回调（实现接口OnClickListener）：
    @Override
    public void onClick(final View view) {
        // The buttons stay disabled until the completion callback turns them back on, so further
        // clicks cannot start another request while this one runs.
        this$0.setPtzButtonsEnabled(this.val$rootView, false);
        this$0.stopCheckIsPatrolling();//关闭检测「巡航状态」任务
        // Drops any queued message 22 so that one scheduled by an earlier action does not fire
        // during this command.
        this$0.player.mHandler.removeMessages(22); //移除信息：22
        this$0.player.ptzMessage.setVisibility(View.VISIBLE);
        //显示文本 ptz_movedown
        final TextView textView = this$0.player.ptzMessage;//可以知道是个文本框控件ptzMessage
        final StringResources string = Res.string;
        // The text is set before the task starts, so it is already visible while the request is
        // running.
        textView.setText(R.string.ptz_movedown);
        //设置云台，使用P2P-SetPtzConfigTask
        new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this$0.player.mCameraInfo.getSrcId(), 5, 4, new PtzMoveDownCompletedCallback(this)).start();
    }
}
