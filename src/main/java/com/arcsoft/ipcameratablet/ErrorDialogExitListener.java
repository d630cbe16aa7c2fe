/*
 * Closes the error alert from ActivityErrorHandler and finishes the activity. unusedFlag prevents
 * a repeat finish when another exit path has already set the flag.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ErrorDialogExitListener implements DialogInterface.OnClickListener {
    final ActivityErrorHandler parent;

    ErrorDialogExitListener(ActivityErrorHandler activityErrorHandler) {
        this.parent = activityErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!parent.activity.unusedFlag) {
            parent.activity.unusedFlag = true;
            parent.activity.finish();
        }
    }
}
