/*
 * Saves a motion-alert change through PurchaseManager when the device is not loaded. It shows the
 * page's connecting message before the save, then clears it and confirms or rolls back the profile
 * flag and toggle when the save ends.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class MotionSaveTask
        extends AsyncTask {

    final boolean enable;
    final AlertSettingsPage outer;
    final Profile profile;

    MotionSaveTask(AlertSettingsPage outer, Profile profile, boolean enable) {
        this.outer = outer;
        this.profile = profile;
        this.enable = enable;
    }

    protected Boolean saveInBackground(Void params[])
    {
        // Only path id 42 is listed as modified, so the save covers this one setting.
        int modifiedInfo[] = {
                42
        };

        if (PurchaseManager.SaveSettingByPaths(outer.parentScreen.getLabel(), outer.parentScreen.getStatusText(), outer.profile, modifiedInfo))
            return Boolean.valueOf(true);
        else
            return Boolean.valueOf(false);
    }

    @Override
    protected void onPreExecute()
    {
        outer.showMessage(Res.string.connecting_message);
    }

    protected void onSaved(Boolean saved)
    {
        outer.notifyFinished();
        if (saved.booleanValue())
        {
            profile.bSendMotionAlerts = enable;
        } else
        {
            // On failure the flag and toggle go back to the opposite of the requested value, which
            // is the state from before the click.
            profile.bSendMotionAlerts = !enable;
            outer.motionToggle.setChecked(!enable);
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Bridges the untyped task signature to the typed save step.
        return saveInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onSaved((Boolean)result);
    }

}
