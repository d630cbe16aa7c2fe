/*
 * Adds an email address for a unique id through the UPNS SDK and reports the SDK return code.
 * doInBackground sets a 30 second timeout, calls AddEmails and logs code, detail and error;
 * onPostExecute passes only iRetCode to the callback, with no payload.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.UPNS;

final class AddEmailTask extends AsyncTask<Void, Void, Result> {

    final String uniqueId;
    final String email;
    final UPNS upns;
    final UPNSCallBack callBack;

    AddEmailTask(String uniqueId, String email, UPNS upns, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.email = email;
        this.upns = upns;
        this.callBack = callBack;
    }

    /**
     * The UPNS instance used here is the one UPNSManager.addEmail captured, so this task keeps
     * using it even if logout later clears the manager's field.
     */
    @Override
    protected Result doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, "add email start: " + uniqueId + " email : " + email);

        upns.SetTimeout(30);

        Result result = upns.AddEmails(uniqueId, email, true);

        Log.i(UPNSManager.TAG, String.format("add email result: code=%s, detail=%s, error=%s", result.iRetCode, result.strDetail, result.strError));

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        Log.i(UPNSManager.TAG, "add email end");
        if (callBack != null) {
            callBack.operateUPNS(result.iRetCode, null);
        }
    }
}
