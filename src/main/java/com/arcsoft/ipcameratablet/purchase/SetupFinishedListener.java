/*
 * Continues after billing setup. A success starts the inventory query with the page's listener; a
 * failure stores 8192 in page.purchaseType and queries nothing.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

    final DvrPlanDialog page;

    SetupFinishedListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            page.purchaseType = 8192;
        } else {
            page.iabHelper.queryInventoryAsync(page.queryInventoryListener);
        }
    }
}
