/*
 * Handles subscribe button clicks for the plan dialog and ignores any other view id.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class PlanSubscribeClickListener implements View.OnClickListener {
    PlanSubscribeClickListener(DvrPlanDialog dialog) {
        planDialog = dialog;
    }

    final DvrPlanDialog planDialog;

    public void onClick(View paramView) {
        // The clicked button must carry its ServicePurInfo as its tag. A purchase still pending at
        // the server blocks a new one with a message; otherwise the check-then-subscribe task
        // starts.
        if (paramView.getId() == Res.id.dvr_plan_item_btn_subscribe) {
            planDialog.selectedPurInfo = ((ServicePurInfo) paramView.getTag());
            if (PurchaseUtils.isBillingPendingAtLeCamServer(planDialog.activity)) {
                planDialog.showErrorDialog(planDialog.activity.getString(Res.string.dvr_purchase_pending));
            } else {
                planDialog.checkAndSubscribe((ServicePurInfo) paramView.getTag());
            }
        }
    }
}
