/*
 * Dismisses the dialog and then clears the activity's mAlertDialog field, so no stale dialog
 * reference remains.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$52 implements DialogInterface.OnClickListener {
    final Player1Activity activity;

    Player1Activity$52(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.mAlertDialog = null;
    }
}
