/*
 * Click handler that only dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final RecordSchedulePopup owner;

    DialogDismissClickListener(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
