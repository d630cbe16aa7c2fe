/*
 * Negative-button handler of the missing-contact warning dialog built in MediaPlayerController$8.
 * It only dismisses the dialog and changes no state.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$MediaPlayerController$8$2
  implements DialogInterface.OnClickListener
{
  final Player1Activity$MediaPlayerController$8 owner;

  Player1Activity$MediaPlayerController$8$2(Player1Activity$MediaPlayerController$8 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
