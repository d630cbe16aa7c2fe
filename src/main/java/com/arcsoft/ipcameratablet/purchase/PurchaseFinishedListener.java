/*
 * Handles the end of a billing purchase flow for the DvrPlanDialog. Failures may show an error and
 * may start a consume; a success is passed on to the page for verification.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.common.Res;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    final DvrPlanDialog page;

    PurchaseFinishedListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    // Callback for when a purchase is finished
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.e(DvrPlanDialog.TAG, "Purchase finished: " + result);
        if (result.isFailure()) {
            // Every failure except response -1005 shows the purchase-failed dialog, while -1005
            // skips the dialog.
            if (result.getResponse() != -1005) {
                page.showErrorDialog(page.activity.getString(Res.string.dvr_purchase_failed));
            }
            // item already owned: consume it so it can be bought again
            if (result.getResponse() == 7) {
                // The consume targets pendingProductId, so that field must still hold the
                // requested product when this callback runs.
                page.iabHelper.consumeAsync(page.pendingProductId);
            }
            return;
        }

        Log.e(DvrPlanDialog.TAG, "Purchase successful. purchase: " + purchase.toString() + " next purchase id : " + page.pendingProductId);
        // On success the purchase is handed to the page's verifyPurchase along with the activity.
        // Nothing is consumed at this point.
        page.verifyPurchase(page.activity, purchase);
    }
}
