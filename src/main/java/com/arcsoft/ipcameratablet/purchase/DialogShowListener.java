/*
 * Show callback tied to a RecordSchedulePopup; its onShow body is empty, so showing a dialog
 * triggers nothing.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final RecordSchedulePopup owner;

    DialogShowListener(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
