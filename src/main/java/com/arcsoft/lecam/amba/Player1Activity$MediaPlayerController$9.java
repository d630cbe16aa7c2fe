/*
 * Switches to the PTZ settings view once. The first click sets isPtzSetting, moves
 * vs_main_switcher to its next child and reapplies progress-bar visibility from mIsShowPro. While
 * the flag stays true, later clicks are ignored.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$9
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$9(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    if (!this.controller.isPtzSetting)
    {
      this.controller.isPtzSetting = true;
      this.controller.vs_main_switcher.showNext();
      this.controller.player.setProgressBarVisibity(this.controller.player.mIsShowPro);
    }
  }
}
