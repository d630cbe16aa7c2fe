/*
 * Click handler that sends PTZ command (5, 2) for the current camera and shows the ptz_moveright
 * text while it runs.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$19
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;
  final View parentView;

  Player1Activity$MediaPlayerController$19(Player1Activity$MediaPlayerController controller, View parentView)
  {
    this.controller = controller;
    this.parentView = parentView;
  }
  
  @Override
  public void onClick(View view)
  {
    // Here the buttons are disabled and patrol checking is stopped before message 22 is dropped.
    // This order differs from the left-move handler but gives the same end state before the task
    // starts.
    this.controller.setPtzButtonsEnabled(this.parentView, false);
    this.controller.stopCheckIsPatrolling();
    this.controller.player.mHandler.removeMessages(22);
    this.controller.player.ptzMessage.setVisibility(0);
    TextView textView = this.controller.player.ptzMessage;
    StringResources strings = Res.string;
    textView.setText(R.string.ptz_moveright);
    // The task gets a null context, the camera's source id and the callback. The callback is the
    // only place these buttons are enabled again.
    new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.controller.player.mCameraInfo.getSrcId(), 5, 2, new Player1Activity$MediaPlayerController$19$1(this)).start();
  }
}
