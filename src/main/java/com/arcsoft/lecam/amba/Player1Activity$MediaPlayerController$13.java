/*
 * Back handler for the PTZ panel, which acts only while PTZ settings are shown.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$13
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$13(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onClick(View view)
  {
    // Clears the flag, drops pending message 22, and shows the switcher's previous child. Outside
    // PTZ mode the click is ignored.
    if (this.controller.isPtzSetting)
    {
      this.controller.isPtzSetting = false;
      this.controller.player.mHandler.removeMessages(22);
      this.controller.vs_main_switcher.showPrevious();
    }
  }
}
