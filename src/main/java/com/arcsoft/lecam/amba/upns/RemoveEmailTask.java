/*
 * Removes one email address from a unique id through the UPNS SDK. doInBackground applies a 30
 * second timeout, calls RemoveEmails and logs code, detail and error; onPostExecute reports only
 * the return code to the callback, if one was given.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.UPNS;

final class RemoveEmailTask extends AsyncTask<Void, Void, Result> {
    final String uniqueId;
    final String email;
    /**
     * Captured by UPNSManager.removeEmail, so the call does not depend on the manager's field at
     * run time.
     */
    final UPNS upns;
    final UPNSCallBack callBack;

    RemoveEmailTask(String uniqueId, String email, UPNS upns, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.email = email;
        this.upns = upns;
        this.callBack = callBack;
    }

    @Override
    protected Result doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, String.format("remove email start: %s, %s", uniqueId, email));

        upns.SetTimeout(30);

        Result result = upns.RemoveEmails(uniqueId, email);

        Log.i(UPNSManager.TAG, String.format("remove email result: code=%s, detail=%s, error=%s", result.iRetCode, result.strDetail, result.strError));

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        Log.i(UPNSManager.TAG, "remove email end");
        if (callBack != null) {
            callBack.operateUPNS(result.iRetCode, null);
        }
    }

}
