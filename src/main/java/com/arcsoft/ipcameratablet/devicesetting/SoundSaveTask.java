/*
 * Saves a sound-alert change through PurchaseManager when the device is not loaded. It shows the
 * page's connecting message before the save, then clears it and confirms or rolls back the profile
 * flag and toggle when the save ends.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class SoundSaveTask
        extends AsyncTask {

    final boolean enable;
    final AlertSettingsPage outer;
    final Profile profile;

    SoundSaveTask(AlertSettingsPage alertsettingspage, Profile profile1, boolean flag) {
        outer = alertsettingspage;
        profile = profile1;
        enable = flag;
    }

    protected Boolean saveInBackground(Void avoid[])
    {
        // Only path id 43 is marked modified, while MotionSaveTask uses 42 for its setting.
        int modifiedInfo[] = {
                43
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

    protected void onSaved(Boolean boolean1)
    {
        outer.notifyFinished();
        if (boolean1.booleanValue())
        {
            profile.bSendSoundAlerts = enable;
        } else
        {
            Profile profile1 = profile;
            // Computes !enable: on failure the flag returns to its value from before the click,
            // and the toggle is set to match.
            boolean soundDetectionState = true;
            if (enable)
                soundDetectionState = false;

            profile1.bSendSoundAlerts = soundDetectionState;
            outer.soundToggle.setChecked(!enable);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // Bridges the untyped task signature to the typed save step.
        return saveInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onSaved((Boolean)obj);
    }

}
