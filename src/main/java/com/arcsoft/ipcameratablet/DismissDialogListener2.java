/*
 * Cancel button of the restart warning built by DeviceSettingFragment.showRestartDialog; it
 * dismisses the dialog and sends nothing to the device.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    final DeviceSettingFragment owner;

    DismissDialogListener2(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
