/*
 * Dismiss callback tied to a RecordSchedulePopup; its onDismiss body is empty, so dismissing the
 * dialog triggers no extra work.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    final RecordSchedulePopup owner;

    DialogDismissListener3(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
