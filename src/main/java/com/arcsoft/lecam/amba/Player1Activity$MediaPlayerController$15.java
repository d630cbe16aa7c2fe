/*
 * Click handler that passes the PTZ patrol action to the controller's setPatrol, along with the
 * panel view whose PTZ buttons the other handlers enable and disable.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$MediaPlayerController$15
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;
  final View parentView;

  Player1Activity$MediaPlayerController$15(Player1Activity$MediaPlayerController controller, View parentView)
  {
    this.controller = controller;
    this.parentView = parentView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.controller.setPatrol(this.parentView);
  }
}
