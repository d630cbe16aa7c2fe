/*
 * Replaces one email address with another for a unique id through the UPNS SDK, the same way as
 * the add and remove tasks. doInBackground sets a 30 second timeout, calls EditEmail and logs
 * code, detail and error; onPostExecute forwards only the return code to the callback, which may
 * be null.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.UPNS;

final class EditEmailTask extends AsyncTask<Void, Void, Result> {
    final String uniqueId;
    final String oldEmail;
    final String newEmail;
    final UPNS upns;
    final UPNSCallBack callBack;

    EditEmailTask(String uniqueId, String oldEmail, String newEmail, UPNS upns, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.oldEmail = oldEmail;
        this.newEmail = newEmail;
        this.upns = upns;
        this.callBack = callBack;
    }

    @Override
    protected Result doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, String.format("edit email start: %s, %s, %s", uniqueId, oldEmail, newEmail));

        upns.SetTimeout(30);

        // Both flags are fixed to true here, and UPNSManager.editEmail gives callers no way to
        // change them.
        Result result = upns.EditEmail(uniqueId, oldEmail, newEmail, true, true);

        Log.i(UPNSManager.TAG, String.format("edit email reslult: code=%s, detail=%s, error=%s", result.iRetCode, result.strDetail, result.strError));

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        Log.i(UPNSManager.TAG, "edit email end");
        if (callBack != null) {
            callBack.operateUPNS(result.iRetCode, null);
        }
    }
}
