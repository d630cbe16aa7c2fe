/*
 * Handles the device's reply to a night-mode set request made from DeviceSettingFragment.
 * onInfoSetDone does nothing once the fragment reports isFinished; otherwise it ends the
 * fragment's busy state through onFinished, sets nightModeToggle to match the outcome and shows a
 * toast chosen by success and mode.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class NightModeSetCallback implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final DeviceSettingFragment fragment;

    NightModeSetCallback(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onInfoSetDone(boolean success, int nightMode) {
        if (!this.fragment.isFinished()) {
            // Any nonzero nightMode counts as on, so 1 or 2 both give enabled true and only 0
            // gives false.
            boolean enabled = false;
            if (nightMode != 0)
                enabled = true;
            if (success) {
                this.fragment.onFinished();
                // On success the toggle follows nightMode, and the toast names the state now in
                // effect.
                this.fragment.nightModeToggle.setChecked(enabled);
                if (enabled) {
                    SystemUtils.showShortToast(fragment.context, this.fragment.context.getResources().getString(R.string.night_mode_opened));
                } else {
                    Context context = fragment.context;
                    SystemUtils.showShortToast(context, this.fragment.context.getResources().getString(R.string.night_mode_closed));
                }
            } else {
                this.fragment.onFinished();
                // The request failed, so the toggle goes back to the other state
                this.fragment.nightModeToggle.setChecked(!enabled);
                // The failure toast is picked by the same flag, so nightMode 1 gives the
                // open-failed message and 0 the close-failed one.
                if (enabled) {
                    Context context = fragment.context;
                    SystemUtils.showShortToast(context, this.fragment.context.getResources().getString(R.string.open_night_mode_failed));
                } else {
                    Context context = fragment.context;
                    SystemUtils.showShortToast(context, this.fragment.context.getResources().getString(R.string.close_night_mode_failed));
                }
            }
        }
    }
}
