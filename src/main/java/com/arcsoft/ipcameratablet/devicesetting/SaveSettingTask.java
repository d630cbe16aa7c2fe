/*
 * Saves one record setting for a RecordSettingView's device in the background and reports back
 * through the view's handler. onPreExecute shows the connecting message, doInBackground calls
 * PurchaseManager.SaveSettingByPaths with the device label, status text and the view's profile,
 * and onPostExecute ends the progress before handling the result.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.os.Message;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class SaveSettingTask extends AsyncTask
{
    final RecordSettingView owner;
    final String path;
    final Profile profile;

    SaveSettingTask(RecordSettingView paramRecordSettingView, Profile paramProfile, String paramString)
    {
        owner = paramRecordSettingView;
        profile = paramProfile;
        path = paramString;
    }

    protected Boolean saveSettings(Void[] paramArrayOfVoid)
    {
        int[] items = {11};

        return PurchaseManager.SaveSettingByPaths(owner.parentScreen.getLabel(),
                owner.parentScreen.getStatusText(), owner.profile, items);
    }

    protected void onSaveResult(Boolean result)
    {
        // Runs before the result is read, so the progress ends on failure too.
        owner.notifyFinished();
        boolean bool = result.booleanValue();
        // Only a successful save writes the path into the given profile, yet the handler gets
        // message 1 either way, with arg1 set to 1 or 0.
        if (bool)
            profile.sRecordTo = path;
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = path;
        localMessage.arg1 = bool ? 1 : 0;
        owner.updateHandler.sendMessage(localMessage);
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        return saveSettings((Void[])paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        onSaveResult((Boolean)paramObject);
    }

    @Override
    protected void onPreExecute()
    {
        owner.showMessage(Res.string.connecting_message);
    }

}
