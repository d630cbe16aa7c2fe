/*
 * Fetches the email addresses registered for a unique id and turns the SDK result into a plain
 * list of strings for the callback. doInBackground sets a 30 second timeout and calls
 * GetEmailList. onPostExecute copies each item's address into a new list and passes that list with
 * the return code.
 */
package com.arcsoft.lecam.amba.upns;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.upns.EmailAddressItem;
import com.arcsoft.upns.Ret_GetEmailList;
import com.arcsoft.upns.UPNS;

import java.util.ArrayList;
import java.util.List;

final class GetEmailListTask extends AsyncTask<Void, Void, Ret_GetEmailList> {

    final String uniqueId;
    final UPNS upns;
    final UPNSCallBack callBack;

    GetEmailListTask(String uniqueId, UPNS upns, UPNSCallBack callBack) {
        this.uniqueId = uniqueId;
        this.upns = upns;
        this.callBack = callBack;
    }

    @Override
    protected Ret_GetEmailList doInBackground(Void... params) {

        Log.i(UPNSManager.TAG, String.format("get email list start: %s", uniqueId));

        upns.SetTimeout(30);

        Ret_GetEmailList ret = upns.GetEmailList(uniqueId, null);

        Log.i(UPNSManager.TAG, String.format("get email list result: code=%s, list=%s, length=%s, detail=%s, error=%s", ret.iRetCode, ret.arrEmailAddress, ret.iArrSize, ret.strDetail, ret.strError));

        return ret;
    }

    @Override
    protected void onPostExecute(Ret_GetEmailList ret) {

        // The list is always created, so the callback never receives null. With code 0 and two
        // items it gets a two-element list; with any nonzero code or a null array it gets an empty
        // list.
        List<String> emailList = new ArrayList<String>();

        if (ret.iRetCode == 0 && ret.arrEmailAddress != null) {
            for (EmailAddressItem item : ret.arrEmailAddress) {
                emailList.add(item.strEmailAdress);
            }
        }


        if(callBack != null){
            callBack.operateUPNS(ret.iRetCode, emailList);
        }
        Log.i(UPNSManager.TAG, "get email list end");
    }
}
