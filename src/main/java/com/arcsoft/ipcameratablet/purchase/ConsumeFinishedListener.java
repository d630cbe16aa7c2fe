/*
 * Receives the outcome of a billing consume request made for the DvrPlanDialog and only logs it.
 * Nothing else changes on success or failure.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

    final DvrPlanDialog page;

    ConsumeFinishedListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(DvrPlanDialog.TAG, "Consumption finished. Purchase: "
                + purchase + ", result: " + result);
        // A failed consume ends here after the first log line, so only successful consumes reach
        // the end-of-flow message.
        if (result.isFailure()) {
            return;
        }
        Log.d(DvrPlanDialog.TAG, "End consumption flow.");
    }
}
