/*
 * OK button handler for the delete-camera dialog; it dismisses the dialog, then has the player
 * activity delete the current camera.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$32$2 implements DialogInterface.OnClickListener {
    final Player1Activity$32 outer;

    Player1Activity$32$2(Player1Activity$32 listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.outer.playerActivity.deleteCamera();
    }
}
