/*
 * Handles the inventory query that SetupFinishedListener starts after billing setup succeeds. On
 * failure it shows an error that includes the result. On success it prepares pending alarms for
 * every owned purchase and then consumes all of them.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Inventory;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class QueryInventoryListener implements IabHelper.QueryInventoryFinishedListener {

    final DvrPlanDialog page;

    QueryInventoryListener(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d(DvrPlanDialog.TAG, "Query inventory finished.");

        if (result.isFailure()) {
            // The IabResult is inserted into the localized message through its string form.
            page.showErrorDialog(String.format(page.activity.getString(Res.string.dvr_inventory_failed), result));
        } else {
            Log.d(DvrPlanDialog.TAG, "Query inventory was successful.");
            if (inventory != null) {
                // Alarms are prepared from the owned purchases before those purchases are
                // consumed. A null inventory skips both steps.
                PurchaseUtils.preparePendingAlarm(page.activity, inventory.getAllPurchases());
                // Passing null as the listener means no callback runs when the batch consume
                // finishes.
                page.iabHelper.consumeAsync(inventory.getAllPurchases(), null);
            }
            Log.d(DvrPlanDialog.TAG, "Initial inventory query finished; enabling main UI.");
        }
    }
}
