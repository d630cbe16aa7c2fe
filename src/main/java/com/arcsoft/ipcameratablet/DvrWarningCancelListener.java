/*
 * Handles the cancel button of the DVR warning dialog by only dismissing it; no subscription is
 * started and nothing else changes.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DvrWarningCancelListener implements DialogInterface.OnClickListener {
    final DvrWarningTask parent;

    DvrWarningCancelListener(DvrWarningTask dvrWarningTask) {
        parent = dvrWarningTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
