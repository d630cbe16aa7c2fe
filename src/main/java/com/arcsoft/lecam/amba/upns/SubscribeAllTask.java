/*
 * Sets the push subscription type for the registered device with retries and records statistic
 * timing marks around the work. Before calling the SDK it stops any running registration by
 * raising UPNSManager.cancelRegister and waiting. It then sends SetSubscribeType with
 * UPNSManager.deviceId, and onPostExecute marks Step2 and passes the final return code to the
 * callback.
 */
package com.arcsoft.lecam.amba.upns;

import android.os.SystemClock;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.UPNS;

final class SubscribeAllTask extends AsyncTask<Void, Void, Result> {
    final int type;
    final UPNS upns;
    final UPNSCallBack callBack;
    /**
     * Total number of SetSubscribeType calls allowed, including the first, so a value of 1 or less
     * means no retries.
     */
    final int tryCount;

    SubscribeAllTask(int type, UPNS upns, int tryCount, UPNSCallBack callBack) {
        this.type = type;
        this.upns = upns;
        this.tryCount = tryCount;
        this.callBack = callBack;
    }

    @Override
    protected Result doInBackground(Void... params) {

        StatisticUtils.setTime(OperationType.UpnsSubscription, OperationStep.Step1);

        Log.i(UPNSManager.TAG, "subscribe start: " + type);

        waitCancelRegister();

        upns.SetTimeout(20);

        Result result = upns.SetSubscribeType(UPNSManager.deviceId, type);

        Log.i(UPNSManager.TAG, String.format("subscribe result: %s, %s, %s", result.iRetCode, result.strDetail, result.strError));

        int count = 1;

        // The loop stops on 0, on -14 (which is not retried) or when count reaches tryCount.
        // Example: with tryCount 3 and constant failures, the first call sets count to 1, the loop
        // calls twice more and exits at count 3, giving three calls.
        while (result.iRetCode != 0 && result.iRetCode != -14 && count < tryCount) {
            result = upns.SetSubscribeType(UPNSManager.deviceId, type);
            Log.i(UPNSManager.TAG, String.format("subscribe result: %s, %s, %s", result.iRetCode, result.strDetail, result.strError));
            count++;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        StatisticUtils.setTime(OperationType.UpnsSubscription, OperationStep.Step2);
        Log.i(UPNSManager.TAG, "subscribe end");
        if (callBack != null) {
            callBack.operateUPNS(result.iRetCode, null);
        }
    }

    /**
     * While the status is Registering, this sets cancelRegister and sleeps one second, for at most
     * 30 rounds; it ends as soon as RegisterTask reacts and sets Uninit. If no registration is
     * running, it returns at once without touching the flag.
     */
    private void waitCancelRegister() {
        int count = 0;
        while (true) {
            if (count < 30 && UPNSManager.UPNSStatus == UPNSManager.UPNS_Status_Registering) {
                Log.i(UPNSManager.TAG, String.format("waiting cancel register: %s, status: %s", count, UPNSManager.UPNSStatus));
                count++;
                UPNSManager.cancelRegister = true;
                SystemClock.sleep(1000);
            } else {
                break;
            }
        }
    }
}
