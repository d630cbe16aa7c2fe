/*
 * Ties the dialog's lifetime to the DvrPlanDialog, so dismissing the dialog by any route runs the
 * page's onDestroy cleanup.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DvrPlanDialog page;

    DialogDismissListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.onDestroy();
    }
}
