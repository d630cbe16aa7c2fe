/*
 * Asks the UPNS SDK whether email notification is enabled for every address of a unique id, then
 * passes the return code and the availability flag to the callback. Like EnableAllEmailTask, it
 * reads UPNSManager.mUpns when doInBackground runs instead of holding its own instance.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.Ret_AllEmailAvailable;

final class IsAllEmailAvailableTask extends AsyncTask<Void, Void, Ret_AllEmailAvailable> {
    final String uniqueId;
    final UPNSCallBack callBack;

    IsAllEmailAvailableTask(String uniqueId, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.callBack = callBack;
    }

    @Override
    protected Ret_AllEmailAvailable doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, String.format("query all email enable start: %s", uniqueId));

        UPNSManager.mUpns.SetTimeout(30);

        Ret_AllEmailAvailable ret = UPNSManager.mUpns.IsAllEmailAvailable(uniqueId);

        Log.i(UPNSManager.TAG, String.format("enable all email: code=%s, enabled=%s, detail=%s, error=%s", ret.iRetCode, ret.bAllEmailAvailable, ret.strDetail, ret.strError));

        return ret;
    }

    @Override
    protected void onPostExecute(Ret_AllEmailAvailable ret) {
        Log.i(UPNSManager.TAG, "enable allemail end");
        if(callBack != null){
            // The flag is forwarded even when iRetCode is nonzero, so the callback must check the
            // code to know whether the flag came from a successful query.
            callBack.operateUPNS(ret.iRetCode, ret.bAllEmailAvailable);
        }
    }
}
