/*
 * Saves the motion detection toggle without XMPP. onPreExecute shows the progress dialog, and
 * doInBackground saves the panel's profile through PurchaseManager.SaveSettingByPaths with the
 * path list {3}. onPostExecute hides the dialog and sets the device profile and the toggle from
 * the result.
 */
package com.arcsoft.ipcameratablet;

import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class SaveSettingTask
    extends AsyncTask<Void, Void, Boolean> {
    final boolean enable;
    final Profile profile;
    final MotionDetectClickListener owner;

    SaveSettingTask(MotionDetectClickListener owner, Profile profile, boolean enable) {
        this.owner = owner;
        this.profile = profile;
        this.enable = enable;
    }

    /**
     * On success, the status becomes 1 for on or 0 for off and the toggle matches the request. On
     * failure, both go to the opposite state. success must not be null, since it is unboxed.
     */
    protected void applyResult(Boolean success) {
        owner.owner.onFinished();
        ToggleButton detectToggle = owner.owner.detectToggle;
        if (success) {
            profile.iStatus = this.enable ? 1 : 0;
            detectToggle.setChecked(this.enable);
            return;
        }
        profile.iStatus = this.enable ? 0 : 1;
        detectToggle.setChecked(!this.enable);
    }

    protected Boolean saveSetting(Void... params) {
        int[] paths = new int[1];
        paths[0] = 3;
        return Boolean.valueOf(PurchaseManager.SaveSettingByPaths(owner.owner.device.getLabel(), owner.owner.device.getStatusText(), owner.owner.profile, paths));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveSetting(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        owner.owner.showMessageRes(R.string.connecting_message);
    }
}
