/*
 * Flips the motion-detection toggle, starts a SetMotionDetectTask on the P2P wrapper with the new
 * state for the current camera, and shows a connecting progress circle.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetMotionDetectTask;
import com.arcsoft.lecam.common.Res;

class Player1Activity$28 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$28(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
    boolean checked;
    if (!this.this$0.tbtn_motion_detect.isChecked()) {
      checked = true;
    } else {
      checked = false;
    } 
    // The toggle is set before the task runs, so it shows the requested state while the request is
    // still pending.
    this.this$0.tbtn_motion_detect.setChecked(checked);
    (new SetMotionDetectTask(this.this$0, P2pManager.getP2pWrapper(), this.this$0.mCameraInfo.getSrcId(), checked)).start();
    Player1Activity activity = this.this$0;
    Player1Activity resourceActivity = this.this$0;
    StringResources stringResources = Res.string;
    activity.showProgressCircle(null, resourceActivity.getString(R.string.connecting_message));
  }
}
