/*
 * Handles OK on the delete dialog: it dismisses the dialog, then starts the deletion through the
 * page's deleteCamera.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CameraSettingsPage owner;

    DeleteConfirmListener(CameraSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.deleteCamera();
    }
}
