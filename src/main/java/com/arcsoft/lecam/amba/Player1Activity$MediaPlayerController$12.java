/*
 * Refresh click handler. It logs the event and posts the empty message 10014 to the player's
 * handler, which does the actual work.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$12
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$12(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onClick(View view)
  {
    Log.i("Player1Activity", "StopFlowSaver from refresh");
    this.controller.player.mHandler.sendEmptyMessage(10014);
  }
}
