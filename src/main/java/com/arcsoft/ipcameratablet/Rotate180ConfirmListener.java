/*
 * OK button of the restart warning: it closes the dialog and shows the connecting message through
 * onError. It then starts a SetPtzConfigTask with values 23 and 180 for the fragment's device.
 * Rotate180ResultCallback reaches the fragment back through this listener's owner field.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class Rotate180ConfirmListener implements DialogInterface.OnClickListener
{
    final DeviceSettingFragment owner;

    Rotate180ConfirmListener(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        DeviceSettingFragment wnd = owner;
        wnd.onError(owner.getResString(Res.string.connecting_message));
        new SetPtzConfigTask(null, P2pManager.getP2pWrapper(),
                             owner.device.getLabel(),
                             23, 180,
                             new Rotate180ResultCallback(this)).start();
    }
}
