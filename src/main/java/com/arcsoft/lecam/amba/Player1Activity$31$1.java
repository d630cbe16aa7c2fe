/*
 * Cancel button handler for the restart-camera warning dialog; it only dismisses the dialog and
 * sends nothing to the camera.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$31$1 implements DialogInterface.OnClickListener {
    final Player1Activity$31 outer;

    Player1Activity$31$1(Player1Activity$31 listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
