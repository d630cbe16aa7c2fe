/*
 * Confirm button of the rename dialog. It trims the entered name and hands it to the device's
 * validateName with the editor's shared callback, then hides the keyboard and closes the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class RenameConfirmListener implements DialogInterface.OnClickListener {

    final DeviceNameEditor owner;
    final EditText editText;
    final Context context;
    final View view;

    RenameConfirmListener(DeviceNameEditor owner,
            final EditText editText,
            final Context context,
            final View view)
    {
        this.owner = owner;
        this.editText = editText;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String newName = editText.getText().toString().trim();
        // Any checking of the name is left to validateName, and its outcome arrives through the
        // callback after the dialog is gone.
        owner.device.validateName(newName, owner.callback);
        SystemUtils.hideSoftKeyboard(context, view);
        dialog.dismiss();
    }

}
