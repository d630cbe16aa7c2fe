/*
 * Positive-button handler for the rotate warning: it dismisses the dialog, puts a connecting
 * message on the panel, and starts a PTZ config task for the device.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class ConfirmRotateListener implements DialogInterface.OnClickListener {
    final RotateClickListener owner;

    ConfirmRotateListener(RotateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.onError(owner.owner.getResString(Res.string.connecting_message));
        // The task reports through RotateSetCallback, which posts what 1 to RotateHandler, and
        // that clears the message shown above.
        SetPtzConfigTask task = new SetPtzConfigTask(null, P2pManager.getP2pWrapper(),
                owner.owner.device.getLabel(), 23, 180,
                new RotateSetCallback(ConfirmRotateListener.this));
        task.start();
    }
}
