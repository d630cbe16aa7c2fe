/*
 * Dismiss listener for the detail dialog that takes no action and keeps no reference.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class PlanDetailDismissListener implements DialogInterface.OnDismissListener {
    PlanDetailDismissListener(PlanDetailDialog paramDVRPlanDetailDialog) {
    }

    public void onDismiss(DialogInterface paramDialogInterface) {
    }
}
