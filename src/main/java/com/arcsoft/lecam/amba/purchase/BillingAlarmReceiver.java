/*
 * Handles a billing alarm broadcast. While the server still reports a pending billing, it starts
 * the asynchronous purchase completion; otherwise it cancels the alarm that delivered this intent.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

public class BillingAlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = BillingAlarmReceiver.class.getSimpleName();
    public BillingAlarmReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e(TAG, "Billing Alarming!!!!!!!!!!!!!!!!!!!!!!");

        // The server is checked again each time the alarm fires, so completion is attempted on
        // every alarm until nothing is pending.
        if (PurchaseUtils.isBillingPendingAtLeCamServer(context))
        {
            PurchaseUtils.invokeCompletePurchaseAsy(context);
        }
        else
        {
            PurchaseUtils.cancelAlarm(context, intent);
        }
    }
}
