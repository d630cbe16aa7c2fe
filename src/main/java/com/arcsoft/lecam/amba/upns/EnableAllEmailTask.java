/*
 * Turns email notification on or off for every address of a unique id and reports the SDK code
 * through the callback. Unlike the add, edit and remove tasks, it holds no UPNS reference. It
 * reads UPNSManager.mUpns when doInBackground runs, so it uses whatever instance the manager holds
 * at that moment, not the one present when the task was scheduled.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Result;

final class EnableAllEmailTask extends AsyncTask<Void, Void, Result> {
    final String uniqueId;
    final boolean enable;
    final UPNSCallBack callBack;

    EnableAllEmailTask(String uniqueId, boolean enable, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.enable = enable;
        this.callBack = callBack;
    }

    @Override
    protected Result doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, String.format("enable all email start: %s, %s,", uniqueId, enable));

        UPNSManager.mUpns.SetTimeout(30);

        Result result = UPNSManager.mUpns.EnableAllEmail(uniqueId, enable);

        Log.i(UPNSManager.TAG, String.format("enable all email: code=%s, detail=%s, error=%s", result.iRetCode, result.strDetail, result.strError));

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        Log.i(UPNSManager.TAG, "enable allemail end");
        if(callBack != null){
            callBack.operateUPNS(result.iRetCode, null);
        }
    }
}
