/*
 * Cancel button handler for the delete-camera dialog; it dismisses the dialog and leaves the
 * camera in place.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$32$1 implements DialogInterface.OnClickListener {
    final Player1Activity$32 outer;

    Player1Activity$32$1(Player1Activity$32 listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
