/*
 * Handler for the zoom-out button, with the same steps as zoom-in: lock the buttons, stop the
 * patrol check, drop message 22, show the zoom-out text and start the PTZ task. It differs from
 * zoom-in only in the task's second argument (-1 instead of 1), the text shown and its completion
 * callback.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class PtzZoomOutClickListener implements View.OnClickListener {
    final Player1Activity$MediaPlayerController this$0;
    final View val$rootView;
    
    PtzZoomOutClickListener(final Player1Activity$MediaPlayerController this$0, final View val$rootView) {
        this.this$0 = this$0;
        this.val$rootView = val$rootView;
    }
    //点击事件回调（实现接口OnClickListener）：
    @Override
    public void onClick(final View view) {
        // The buttons stay disabled until PtzZoomOutCompletedCallback re-enables them, which
        // blocks new clicks while the request is pending.
        this.this$0.setPtzButtonsEnabled(this.val$rootView, false);
        this.this$0.stopCheckIsPatrolling();//关闭检测巡航任务
        // Any queued message 22 is dropped first, so an earlier scheduled message does not fire
        // during this command.
        this.this$0.player.mHandler.removeMessages(22);
        this.this$0.player.ptzMessage.setVisibility(View.VISIBLE);
        //显示文本 ptz_zoomout
        final TextView textView = this.this$0.player.ptzMessage;
        final StringResources string = Res.string;
        // The text is set before the task starts, so the user sees it for the whole request.
        textView.setText(R.string.ptz_zoomout);
        //设置云台
        //参数序号：7 -1
        new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.this$0.player.mCameraInfo.getSrcId(), 7, -1, new PtzZoomOutCompletedCallback(this)).start();
    }
}
