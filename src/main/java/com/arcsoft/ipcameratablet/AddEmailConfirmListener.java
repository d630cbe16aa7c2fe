/*
 * Handles the confirm button of the add-email dialog. It trims the typed address and rejects empty
 * input or input of 256 or more UTF-8 bytes with a toast, leaving the dialog open. Otherwise it
 * shows the connecting message, sends the address to UPNSManager with an EmailAddCallback, hides
 * the keyboard and closes the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class AddEmailConfirmListener implements DialogInterface.OnClickListener
{
    final EmailSettingPage owner;
    final EditText editText;
    final View view;

    AddEmailConfirmListener(EmailSettingPage owner,EditText editText,View view)
    {
        this.owner = owner;
        this.editText = editText;
        this.view = view;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newEmail = editText.getText().toString().trim();
        //checking whether the email is invalid ?
        if (TextUtils.isEmpty(newEmail)) {
            SystemUtils.showShortToast(owner.context, owner.getResString(R.string.invalid_email));
            return;
        }
        //checking whether the email is too long ?
        try {
            // Counts encoded bytes, not characters. A 100-character address of 3-byte characters
            // (300 bytes) is rejected, while 255 one-byte characters pass.
            if (newEmail.getBytes("UTF-8").length >= 256) {
                SystemUtils.showLongToast(owner.context, String.format(owner.getResString(R.string.limited_name_length), 255));
                return;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The dialog closes right after the request is sent, so the outcome can only be handled by
        // EmailAddCallback, which is given this listener and the address.
        owner.showMessageRes(R.string.connecting_message);
        UPNSManager.addEmail(owner.device.getLabel(), newEmail, new EmailAddCallback(this,newEmail));
        SystemUtils.hideSoftKeyboard(owner.context, view);
        dialog.dismiss();
    }
}
