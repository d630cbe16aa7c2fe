/*
 * Periodically reloads the camera's settings Profile. Each run queries by the DVR DeviceInfo when
 * it is loaded, and otherwise by src id and did. A non-null result is stored and refresh is
 * notified. While notifyEnabled is true, the run then posts message 5 so that CameraMessageHandler
 * starts the next run 30 seconds later.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class RefreshSettingTask extends AsyncTask<Void, Void, Profile> {
    final CameraSettingsManager camera;

    RefreshSettingTask(CameraSettingsManager camera) {
        this.camera = camera;
    }

    protected Profile loadProfileInBackground(Void... params) {
        return camera.dvrDeviceInfo != null?
                PurchaseManager.GetCurrentSetting(camera.dvrDeviceInfo) :
                PurchaseManager.GetCurrentSetting(camera.getLabel(), camera.getStatusText());
    }

    protected void onProfileLoaded(Profile profile) {
        // A null result keeps the previous profile, but the next run is still scheduled.
        if (profile != null) {
            camera.profile = profile;
            camera.notifyRefresh();
        }

        if (camera.notifyEnabled) {
            camera.handler.sendEmptyMessageDelayed(5, 30000L);
        }
    }
    @Override
    protected Profile doInBackground(Void... voids) {
        return loadProfileInBackground(voids);
    }

    @Override
    protected void onPostExecute(Profile profile) {
        onProfileLoaded(profile);
    }
}
