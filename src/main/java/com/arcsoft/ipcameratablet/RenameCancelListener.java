/*
 * Cancel button of the rename dialog: hides the soft keyboard for the dialog's view and dismisses
 * the dialog, leaving the device name unchanged.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class RenameCancelListener implements DialogInterface.OnClickListener
{

    final DeviceNameEditor owner;
    final Context context;
    final View view;

    RenameCancelListener(DeviceNameEditor owner,
            final Context context,
            final View view)
    {
        this.owner = owner;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not cancelable, so this button and confirm are the only ways to close it,
        // and both hide the keyboard.
        SystemUtils.hideSoftKeyboard(context, view);
        dialog.dismiss();
    }

}
