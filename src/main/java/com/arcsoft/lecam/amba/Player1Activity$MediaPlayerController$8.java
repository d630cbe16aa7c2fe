/*
 * Handles a click on the emergency-call control. If the contact adapter reports at least one
 * contact, it shows the call-list dialog. Otherwise it builds a warning dialog whose OK button
 * opens the contact settings screen and whose cancel button dismisses it. That warning dialog is
 * stored in the player's mContactDialog and shown from there.
 */
package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.app.res.StyleRes;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.widget.EmergencyCallListDialog;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$8
  implements View.OnClickListener
{
  final Player1Activity$MediaPlayerController controller;

  Player1Activity$MediaPlayerController$8(Player1Activity$MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    // A new adapter is built on each click only to read its count; a count of zero falls through
    // to the warning branch.
    if (new Player1Activity$ContactInfoAdapter(this.controller.player, this.controller.player).getCount() > 0)
    {
      StyleRes styleRes = Res.style;
      // The list dialog can be closed with the back button or by touching outside it.
      EmergencyCallListDialog dialog = new EmergencyCallListDialog(this.controller.player, R.style.EmergencyCallDialog);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
    else
    {
      Player1Activity dialogActivity = this.controller.player;
      AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this.controller.player);
      StringResources titleRes = Res.string;
      AlertDialog.Builder titleBuilder = builder.setTitle(R.string.info_title);
      Player1Activity messageActivity = this.controller.player;
      StringResources messageRes = Res.string;
      AlertDialog.Builder messageBuilder = titleBuilder.setMessage(messageActivity.getString(R.string.set_contact_warning));
      Player1Activity cancelActivity = this.controller.player;
      StringResources cancelRes = Res.string;
      AlertDialog.Builder cancelBuilder = messageBuilder.setNegativeButton(cancelActivity.getString(R.string.btn_cancel), new Player1Activity$MediaPlayerController$8$2(this));
      Player1Activity okActivity = this.controller.player;
      StringResources okRes = Res.string;
      // The new dialog replaces any earlier one held in mContactDialog and is shown through that
      // field.
      dialogActivity.mContactDialog = cancelBuilder.setPositiveButton(okActivity.getString(R.string.btn_ok), new Player1Activity$MediaPlayerController$8$1(this)).create();
      this.controller.player.mContactDialog.show();
    }
  }
}
