/*
 * Dismisses the dialog and clears the activity's mAlertDialog field. It then calls the controller
 * bar's setPatrol with the view captured when this handler was created.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.View;

class Player1Activity$51 implements DialogInterface.OnClickListener {
    final Player1Activity activity;
    final View parentView;

    Player1Activity$51(Player1Activity activity, View view) {
        this.activity = activity;
        this.parentView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.mAlertDialog = null;
        this.activity.controllerBar.setPatrol(this.parentView);
    }
}
