/*
 * Sets the push subscription type for UPNSManager.deviceId in a single attempt with a 30 second
 * timeout. Unlike SubscribeAllTask, it neither waits for registration nor retries. It calls the
 * callback inside doInBackground, so the callback runs wherever doInBackground runs, and
 * onPostExecute only logs.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.UPNS;

final class SubscribeTask extends AsyncTask<Void, Void, Void> {
    final int type;
    final UPNS upns;
    final UPNSCallBack callBack;

    SubscribeTask(int type, UPNS upns, UPNSCallBack callBack) {
        this.type = type;
        this.upns = upns;
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, "subscribe start: " + type);

        upns.SetTimeout(30);

        Result result = upns.SetSubscribeType(UPNSManager.deviceId, type);

        Log.i(UPNSManager.TAG, String.format("subscribe result: %s, %s, %s", result.iRetCode, result.strDetail, result.strError));

        if(callBack != null){
            callBack.operateUPNS(result.iRetCode, null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.i(UPNSManager.TAG, "subscribe end");
    }
}
