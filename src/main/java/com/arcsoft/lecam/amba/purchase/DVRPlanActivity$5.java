/*
 * Handles the owned-items query started after billing setup. A failure shows an alert with the
 * IabResult filled into the inventory-failed text. On success, any purchases found are used to
 * prepare pending alarms and are then consumed.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Inventory;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$5 implements IabHelper.QueryInventoryFinishedListener {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$5(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d(this.dvrPlan.TAG, "Query inventory finished.");
		if(result.isFailure()) {
			DVRPlanActivity activity = this.dvrPlan;
			String format = this.dvrPlan.getString(Res.string.dvr_inventory_failed);
			activity.showAlertDialog(String.format(format, new Object[]{result}));
		} else {
			Log.d(this.dvrPlan.TAG, "Query inventory was successful.");
			if(inventory != null) {
				// Alarms are prepared from the owned purchases before consumption starts;
				// consumption passes no listener, so its outcome is not checked here.
				PurchaseUtils.preparePendingAlarm(this.dvrPlan, inventory.getAllPurchases());
				this.dvrPlan.mHelper.consumeAsync(inventory.getAllPurchases(), null);
			}

			Log.d(this.dvrPlan.TAG, "Initial inventory query finished; enabling main UI.");
		}
	}
}
