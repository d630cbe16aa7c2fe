/*
 * Task that reports a completed billing purchase to the server and then updates the DvrPlanDialog.
 * onPreExecute shows a progress message, and doInBackground finds the plan for the product and
 * calls PurchaseManager.updatePayCheck up to three times. onPostExecute hides the progress,
 * consumes the purchase, and then either notifies the callback and closes the dialog or offers
 * retry and contact options. When no attempt succeeds, the receipt is stored locally and a pending
 * billing status is set.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.PurchasedInfoHelper;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.amba.data.PurchasedInfo;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class UpdateServerTask extends AsyncTask<Void, Void, Boolean> {

    final DvrPlanDialog page;
    final Purchase purchase;
    final Context context;

    UpdateServerTask(DvrPlanDialog dvrPlanDialog, Purchase purchase, Context context) {
        this.page = dvrPlanDialog;
        this.purchase = purchase;
        this.context = context;
    }

    protected Boolean verifyPurchaseWithServer(Void... args) {
        // In test mode, pendingProductId is used both to find the plan and to replace the test
        // product id inside the receipt JSON that is sent and stored.
        final ServicePurInfo servicePurInfo = page.findPurInfoByProductId(page.testMode ? page.pendingProductId : purchase.getSku());
        boolean result = false;
        if (servicePurInfo != null) {
            // At most three attempts are made, stopping at the first success. When no plan is
            // found, the loop is skipped and result stays false.
            for (int index = 0; index < 3 && !result; index++) {
                result = PurchaseManager.updatePayCheck(page.account,
                        servicePurInfo,
                        page.testMode ? purchase.getOriginalJson().replace("android.test.purchased", page.pendingProductId) : purchase.getOriginalJson());
            }
        }

        if (!result) {
            Log.e(DvrPlanDialog.TAG, "updatePayCheck failed!!!!!!!");
            // keep the purchase locally so it can be reported to the server later
            final PurchasedInfo info = PurchaseUtils.formatPurchasedInfo(""
                    , page.activity.getSharedPreferences("ArcIPCam", 0).getString("com.DXGTech.SeeingCloud.username", "")
                    , page.account
                    , servicePurInfo.iServiceID
                    , (page.testMode ? purchase.getOriginalJson().replace("android.test.purchased", page.pendingProductId) : purchase.getOriginalJson()));
            // The record is inserted through the content resolver, and after that the billing
            // pending flag is set.
            PurchasedInfoHelper.insertPurchasedInfo(context.getContentResolver(), info);
            PurchaseUtils.setBillingPendingStatus(context);
        }
        return result;
    }

    protected void handleVerifyResult(Boolean result) {
        page.dismissProgress();
        // The purchase is consumed whether or not the server accepted it, and no listener is given
        // for the consume.
        page.iabHelper.consumeAsync(purchase, null);
        if (result) {
            if (page.callback != null) {
                // The callback receives the page's selectedPurInfo, not the plan that was looked
                // up from the SKU.
                page.callback.onPlanSubscribed(page.selectedPurInfo);
            }
            if (page.dialog != null)
                page.dialog.dismiss();
            return;
        }

        // On failure an alarm is set and an alert offers try again, which runs
        // RetryPurchaseRunnable, or contact us, which runs ContactServerRunnable.
        PurchaseUtils.setAlarm(context);
        PurchaseUtils.showAlertDialog(
                context,
                page.activity.getString(Res.string.dvr_updateserver_failed),
                Res.string.try_again,
                Res.string.contact_us,
                new RetryPurchaseRunnable(UpdateServerTask.this),
                new ContactServerRunnable(UpdateServerTask.this));
    }

    @Override
    protected void onPreExecute() {
        page.showProgress(page.activity.getString(Res.string.dvr_updateserver));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The lookup, the retried server calls and any local save all run in this step, before
        // onPostExecute receives the result.
        return verifyPurchaseWithServer(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleVerifyResult(result);
    }
}
