/*
 * Handles taps on the acknowledgement row of the delete dialog. Each tap flips the checkbox and
 * enables the dialog's OK button only while the box is checked, so a deletion needs explicit
 * acknowledgement.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

class UnderstandCheckListener implements View.OnClickListener {
    final CameraSettingsPage owner;
    final CheckBox checkBox;
    final AlertDialog dialog;

    UnderstandCheckListener(CameraSettingsPage owner, CheckBox checkBox,
            AlertDialog dialog) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Example: the first tap checks the box and enables OK, and a second tap unchecks it and
        // disables OK again.
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
