/*
 * Runs on a worker thread to fetch the purchase list for the loader's did and set purchaseState.
 * An empty did fails without a request, and a null list fails after logging the manager's last
 * error. notifyResult runs on every path, including after an exception.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.text.TextUtils;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;

import java.util.ArrayList;
import java.util.Arrays;

class PurchaseLoadTask implements Runnable {
    final DevicePlanLoader owner;
	PurchaseLoadTask(DevicePlanLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Log.i(DevicePlanLoader.TAG, "DVRPlan refresh start");
			if (!TextUtils.isEmpty(owner.did)) {
				ServicePurInfo[] purchases;
                purchases = PurchaseManager.getPurchaseInfoList(owner.did, true);
                if (purchases != null) {
                    // The old list is emptied and then replaced by a resizable copy of the array,
                    // so any earlier reference to the list ends up empty.
                    owner.purchases.clear();
                    owner.purchases = new ArrayList(Arrays.asList(purchases));
                    owner.purchaseState = RefreshState.Successed;
                } else {
                    Log.e(DevicePlanLoader.TAG, "DVRPlan return null, Last error : " + PurchaseManager.getLastError());
					owner.purchaseState = RefreshState.Failed;
				}
			} else {
				owner.purchaseState = RefreshState.Failed;
			}
		} catch (Exception e) {
			Log.e(DevicePlanLoader.TAG, "DVRPlan unknown error: " + e.getMessage());
			owner.purchaseState = RefreshState.Failed;
			e.printStackTrace();
		}

		Log.i(DevicePlanLoader.TAG, "DVRPlan refresh completed");
		
		owner.notifyResult();
	}
}
