/*
 * Saves the LED status-light choice into a device's stored settings, used on the newer settings
 * path when the device is not loaded. onPreExecute shows the connecting message and doInBackground
 * saves settings path 16. onPostExecute records the outcome in the profile and reverts the toggle
 * on failure.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class SaveStatusLightTask extends AsyncTask<Void, Void, Boolean>
{

    final DeviceSettingFragment owner;
    final Profile profile;
    final boolean enabled;

    SaveStatusLightTask(DeviceSettingFragment owner,
                        Profile profile,
                        boolean enabled)
    {
        super();
        this.owner = owner;
        this.profile = profile;
        this.enabled = enabled;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // Only path 16 is saved. The Boolean result is unboxed in onPostExecute, so a null return
        // would fail there.
        int[] paths = new int[] { 16 };
        return PurchaseManager.SaveSettingByPaths(owner.device.getLabel(),
                                                  owner.device.getStatusText(),
                                                  owner.profile,
                                                  paths);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        owner.onFinished();
        if (result)
        {
            // On success the requested state is kept. On failure the opposite is stored and the
            // toggle reverted: enabling that fails leaves bStatusLight false and the toggle
            // unchecked.
            profile.bStatusLight = enabled;
        }
        else
        {
            profile.bStatusLight = !enabled;
            owner.ledToggle.setChecked(!enabled);
        }
    }

    @Override
    protected void onPreExecute()
    {
        owner.showMessageRes(Res.string.connecting_message);
    }
}
