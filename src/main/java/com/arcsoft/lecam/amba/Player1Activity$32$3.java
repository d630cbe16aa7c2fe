package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

class Player1Activity$32$3 implements View.OnClickListener {
    final Player1Activity$32 outer;
    final CheckBox understandCheckBox;
    final AlertDialog alertDialog;

    Player1Activity$32$3(Player1Activity$32 listener, CheckBox checkBox, AlertDialog dialog) {
        this.outer = listener;
        this.understandCheckBox = checkBox;
        this.alertDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.understandCheckBox.setChecked(!this.understandCheckBox.isChecked());
        // The positive button is only usable once the user confirmed
        if(this.understandCheckBox.isChecked()) {
            // -1 is DialogInterface.BUTTON_POSITIVE, so this is the OK button that deletes the
            // camera.
            this.alertDialog.getButton(-1).setEnabled(true);
        } else {
            this.alertDialog.getButton(-1).setEnabled(false);
        }

    }
}
