package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

/**
 * Saves the motion alert setting in the background, then settles the profile and toggle on the UI
 * thread.
 */
class MotionSaveTask
        extends AsyncTask {

    final boolean enable;
    final AlertSettingsPage outer;
    final Profile profile;

    MotionSaveTask(AlertSettingsPage alertsettingspage, Profile profile1, boolean flag) {
        outer = alertsettingspage;
        profile = profile1;
        enable = flag;
    }

    protected Boolean saveInBackground(Void avoid[])
    {
        // Save path id 42 selects what SaveSettingByPaths writes for the motion setting.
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

    /**
     * Always clears the progress message. On failure, the profile flag and the toggle both go back
     * to the opposite of enable.
     */
    protected void onSaved(Boolean boolean1)
    {
        outer.notifyFinished();
        if (boolean1.booleanValue())
        {
            profile.bSendMotionAlerts = enable;
        } else
        {
            Profile profile1 = profile;
            // This equals !enable.
            boolean motionDetectionState = true;
            if (enable)
                motionDetectionState = false;

            profile1.bSendMotionAlerts = motionDetectionState;
            outer.motionToggle.setChecked(!enable);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return saveInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onSaved((Boolean)obj);
    }

}
