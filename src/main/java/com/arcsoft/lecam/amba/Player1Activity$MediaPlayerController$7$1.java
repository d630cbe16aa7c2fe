/*
 * Receives the mux proxy's record-stop report and posts the success flag and save path to the
 * player's UI thread. The view updates in MediaPlayerController$7$1$1 then run there.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;

class Player1Activity$MediaPlayerController$7$1
  implements Mp4MuxProxy.IRecordLister
{
  final Player1Activity$MediaPlayerController$7 owner;

  Player1Activity$MediaPlayerController$7$1(Player1Activity$MediaPlayerController$7 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onRecordStop(boolean success, String savePath)
  {
    this.owner.controller.player.runOnUiThread(new Player1Activity$MediaPlayerController$7$1$1(this, success, savePath));
  }
}
