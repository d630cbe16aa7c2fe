/*
 * Opens the live-preview popup menu anchored at the settings button. Any menu already open is
 * closed and dropped first, so the player refers to only one menu at a time.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$11
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;
  final View settingBtn;

  Player1Activity$MediaPlayerController$11(Player1Activity$MediaPlayerController controller, View settingBtn)
  {
    this.controller = controller;
    this.settingBtn = settingBtn;
  }
  
  @Override
  public void onClick(View view)
  {
    // Closing before the field is overwritten stops an older menu from staying on screen with no
    // reference left to close it.
    if (this.controller.player.popupMenu != null)
    {
      this.controller.player.popupMenu.close();
      this.controller.player.popupMenu = null;
    }
    this.controller.player.popupMenu = new PopupMenu(this.controller.player);
    this.controller.player.popupMenu.show(this.settingBtn, new Player1Activity$MediaPlayerController$11$1(this), PopupMenu.MenuType.LivePreview);
  }
}
