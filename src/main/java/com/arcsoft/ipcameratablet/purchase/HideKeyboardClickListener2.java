/*
 * Hides the soft keyboard for the given view before dismissing the dialog, so the keyboard does
 * not stay open after the dialog closes.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardClickListener2 implements DialogInterface.OnClickListener {
    
    final WifiListDialog owner;
    final View view;
    
    HideKeyboardClickListener2(WifiListDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemUtils.hideSoftKeyboard(owner.context, view);
        dialog.dismiss();
    }
}
