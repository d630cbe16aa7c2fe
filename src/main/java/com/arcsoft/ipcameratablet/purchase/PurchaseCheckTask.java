/*
 * Checks in the background that a plan can be bought before the purchase starts, showing a
 * progress dialog while it runs. The result code decides whether the owning dialog subscribes or
 * shows an error.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.text.TextUtils;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.LeCamErrorParser;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class PurchaseCheckTask extends AsyncTask {
    private final DvrPlanDialog outer;

    final ServicePurInfo purInfo;

    /**
     * Stays empty when both checks pass.
     */
    String errorMessage = "";

    @Override
    protected Object doInBackground(Object[] doInBackground_params) {
        return checkPurchase((Void[]) doInBackground_params);
    }

    @Override
    protected void onPostExecute(Object onPostExecute_result) {
        onResult((Integer) onPostExecute_result);
    }

    @Override
    protected void onPreExecute() {
        outer.showProgress(outer.activity.getString(Res.string.dvr_checking_price));
    }

    /**
     * Runs serviceCheck and then priceCheck only when serviceCheck returned 0. The first non-zero
     * code is returned and turned into a message here, so onResult can show it without another
     * lookup.
     */
    protected Integer checkPurchase(Void[] paramArrayOfVoid) {
        Log.i(DvrPlanDialog.TAG, "purchase step1 service check start");
        int result = PurchaseManager.serviceCheck(outer.account,
                purInfo);
        Log.i(DvrPlanDialog.TAG,
                "purchase step1 service check end, result : " + result);
        Log.i(DvrPlanDialog.TAG, "purchase step2 service check start");

        if (result == 0) {
            result = PurchaseManager.priceCheck(outer.account,
                    purInfo);
        }
        Log.i(DvrPlanDialog.TAG,
                "purchase step2 service check end, result : " + result);
        if (result != 0) {
            errorMessage = LeCamErrorParser.errorCodeParse(outer.activity,
                    result);
        }
        return Integer.valueOf(result);
    }

    /**
     * Always closes the progress dialog first. A result of 0 proceeds to subscribe; any other code
     * shows the parsed message, or a generic one when the parser returned an empty string.
     */
    protected void onResult(Integer result) {
        outer.dismissProgress();
        if (result.intValue() == 0) {
            outer.subscribe(purInfo);
        } else {
            outer.showErrorDialog(TextUtils.isEmpty(errorMessage) ? outer.activity
                    .getString(Res.string.dvr_unable_purchase) : errorMessage);
        }
    }

    PurchaseCheckTask(DvrPlanDialog dialog, ServicePurInfo servicePurInfo) {
        purInfo = servicePurInfo;
        outer = dialog;
    }
}
