/*
 * Closes the dialog whose button was clicked; the detail dialog passed in is not kept.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

class PlanDetailCancelListener implements DialogInterface.OnClickListener {
    PlanDetailCancelListener(PlanDetailDialog paramDVRPlanDetailDialog) {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
