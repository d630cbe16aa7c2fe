/*
 * Positive-button handler of the missing-contact warning dialog built in MediaPlayerController$8.
 * It opens EmergencyContactActivity from the player activity.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.lecam.amba.setting.EmergencyContactActivity;

class Player1Activity$MediaPlayerController$8$1
  implements DialogInterface.OnClickListener
{
  final Player1Activity$MediaPlayerController$8 owner;

  Player1Activity$MediaPlayerController$8$1(Player1Activity$MediaPlayerController$8 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.controller.player.startActivity(new Intent(this.owner.controller.player, EmergencyContactActivity.class));
  }
}
