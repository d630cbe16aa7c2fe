/*
 * Saves a new camera name to the configuration center. onPreExecute writes the name into the given
 * Profile's title on the UI thread. doInBackground saves that profile by src id and did with paths
 * {1}. onPostExecute hands the result to notifyNameResult.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class SaveCameraNameTask extends AsyncTask<Void, Void, Boolean> {
    final CameraSettingsManager camera;
    final Profile profile;
    final String deviceName;
    final PlayerBarActions callback;

    SaveCameraNameTask(CameraSettingsManager camera, Profile profile, String name, PlayerBarActions callback) {
        this.camera = camera;
        this.profile = profile;
        this.deviceName = name;
        this.callback = callback;
    }

    protected Boolean saveSettings(Void... params) {
        return PurchaseManager.SaveSettingByPaths(camera.cameraInfo.getSrcId(),
                camera.cameraInfo.getDid(),
                profile,
                new int[]{1});
    }

    protected void onSettingsSaved(Boolean ok) {
        // Both success and failure go to notifyNameResult, which posts message 3 and broadcasts
        // only on success.
        camera.notifyNameResult(ok, deviceName, callback);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return saveSettings(voids);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        onSettingsSaved(ok);
    }

    @Override
    protected void onPreExecute() {
        profile.sTitle = deviceName;
    }

}
