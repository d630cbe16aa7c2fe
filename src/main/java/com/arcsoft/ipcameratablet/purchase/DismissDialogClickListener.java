/*
 * Dialog button handler that closes the dialog whose button was pressed, holding a reference to
 * its owning DvrPlanDialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final DvrPlanDialog page;

    DismissDialogClickListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
