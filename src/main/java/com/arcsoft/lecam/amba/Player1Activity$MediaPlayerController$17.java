/*
 * Click handler that disables the PTZ buttons, stops the patrol check and sends PTZ command (12,
 * 1) with a null context. No status text is shown for this command.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;

class Player1Activity$MediaPlayerController$17
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;
  final View parentView;

  Player1Activity$MediaPlayerController$17(Player1Activity$MediaPlayerController controller, View parentView)
  {
    this.controller = controller;
    this.parentView = parentView;
  }
  
  @Override
  public void onClick(View view)
  {
    // Disabling the buttons before the task starts means they take no clicks until the callback
    // enables them again.
    this.controller.setPtzButtonsEnabled(this.parentView, false);
    this.controller.stopCheckIsPatrolling();
    new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.controller.player.mCameraInfo.getSrcId(), 12, 1, new Player1Activity$MediaPlayerController$17$1(this)).start();
  }
}
