/*
 * Handles Cancel on the delete dialog: it only dismisses the dialog, so nothing is deleted.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {
    final CameraSettingsPage owner;

    DialogDismissListener3(CameraSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
