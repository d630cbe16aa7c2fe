/*
 * Loads the camera's current settings Profile off the UI thread for dispatchEvent, then reports to
 * the state listener and schedules the periodic refresh. The query uses the DVR DeviceInfo when
 * one is loaded, and otherwise the src id and did.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class LoadCameraSettingTask extends AsyncTask<Void, Void, Profile> {
    final CameraSettingsManager camera;
    final CameraStateListener callback;

    LoadCameraSettingTask(CameraSettingsManager camera, CameraStateListener callback) {
        this.camera = camera;
        this.callback = callback;
    }

    protected Profile loadProfileInBackground(Void... params) {
        return camera.dvrDeviceInfo != null?
                PurchaseManager.GetCurrentSetting(camera.dvrDeviceInfo) :
                PurchaseManager.GetCurrentSetting(camera.getLabel(), camera.getStatusText());
    }

    protected void onProfileLoaded(Profile profile) {
        if (profile != null) {
            camera.profile = profile;
            // A non-null profile replaces camera.profile before onError and notifyRefresh run. A
            // null result only calls onClosed and keeps the old profile.
            callback.onError();
            camera.notifyRefresh();
        } else {
            callback.onClosed();
        }

        // Message 5 runs refreshProfile after 30 s. That starts a RefreshSettingTask, which
        // schedules itself again the same way while notifyEnabled holds.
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
