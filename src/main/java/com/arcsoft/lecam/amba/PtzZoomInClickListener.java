/*
 * Handler for the zoom-in button, following the same steps as the other PTZ buttons. It disables
 * the buttons, stops the patrol check, drops pending message 22 and shows the zoom-in text. It
 * then starts a SetPtzConfigTask with arguments 7 and 1 for the camera's source id, completed by
 * PtzZoomInCompletedCallback.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class PtzZoomInClickListener implements View.OnClickListener {
    final Player1Activity$MediaPlayerController this$0;
    final View val$rootView;
    
    PtzZoomInClickListener(final Player1Activity$MediaPlayerController this$0, final View val$rootView) {
        this.this$0 = this$0;
        this.val$rootView = val$rootView;
    }
    //点击事件回调（实现接口OnClickListener）：
    @Override
    public void onClick(final View view) {
        // The buttons are disabled here and re-enabled only in PtzZoomInCompletedCallback, so they
        // stay locked until the task reports back.
        this.this$0.setPtzButtonsEnabled(this.val$rootView, false);
        this.this$0.stopCheckIsPatrolling();
        // Removes any pending message 22 before new text is shown, so an earlier scheduled message
        // does not fire during this command.
        this.this$0.player.mHandler.removeMessages(22);
        // The view is made visible and given its text before the task starts, so the zoom-in text
        // shows while the request runs.
        this.this$0.player.ptzMessage.setVisibility(View.VISIBLE);
        //显示文本 ptz_zoomin
        final TextView textView = this.this$0.player.ptzMessage;//可以知道是个文本框控件ptzMessage
        final StringResources string = Res.string;
        textView.setText(R.string.ptz_zoomin);
         //参数序号：7 1
         new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.this$0.player.mCameraInfo.getSrcId(), 7, 1, new PtzZoomInCompletedCallback(this)).start();
    }
}
