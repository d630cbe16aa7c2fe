/*
 * Dialog button handler that closes the dialog whose button was pressed, holding a reference to
 * its owning DvrPlanDialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {

    final DvrPlanDialog page;

    CloseDialogClickListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
