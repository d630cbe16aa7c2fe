/*
 * Dialog button handler that hides the soft keyboard belonging to the given view and then
 * dismisses, so the keyboard does not stay up once the dialog is gone.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class Player1Activity$43 implements DialogInterface.OnClickListener {
    final Player1Activity activity;
    final View view;

    Player1Activity$43(Player1Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemUtils.hideSoftKeyboard(this.activity, this.view);
        dialog.dismiss();
    }
}
