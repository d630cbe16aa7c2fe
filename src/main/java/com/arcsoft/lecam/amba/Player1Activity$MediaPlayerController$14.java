/*
 * Click handler that sends PTZ command (5, 0) for the current camera and shows the ptz_reseting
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

class Player1Activity$MediaPlayerController$14
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;
  final View parentView;

  Player1Activity$MediaPlayerController$14(Player1Activity$MediaPlayerController controller, View parentView)
  {
    this.controller = controller;
    this.parentView = parentView;
  }
  
  @Override
  public void onClick(View view)
  {
    // Drops any queued message 22 and then makes the PTZ status label visible with the new text.
    this.controller.player.mHandler.removeMessages(22);
    this.controller.player.ptzMessage.setVisibility(0);
    TextView textView = this.controller.player.ptzMessage;
    StringResources strings = Res.string;
    textView.setText(R.string.ptz_reseting);
    // The buttons stay disabled and patrol checking stays stopped until the task's callback
    // re-enables them. The task gets a null context, the camera's source id and the callback.
    this.controller.setPtzButtonsEnabled(this.parentView, false);
    this.controller.stopCheckIsPatrolling();
    new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.controller.player.mCameraInfo.getSrcId(), 5, 0, new Player1Activity$MediaPlayerController$14$1(this)).start();
  }
}
