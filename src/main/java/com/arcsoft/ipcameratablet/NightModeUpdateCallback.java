/*
 * Applies the result of a night-mode set request to DeviceSettingFragment's cached modeInfo and
 * mode label, then shows a toast for the outcome. Nothing happens once the fragment is finished,
 * and onFinished ends the busy state on both success and failure.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class NightModeUpdateCallback implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final DeviceSettingFragment fragment;

    NightModeUpdateCallback(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onInfoSetDone(boolean success, int nightMode) {
        if (!this.fragment.isFinished()) {
            // modeInfo may be null, so the cached mode is written only when it exists; on failure
            // it keeps its old value.
            if (success && this.fragment.modeInfo != null)
                this.fragment.modeInfo.nightmode = nightMode;
            // The label shows the returned mode only when the set succeeds, so it tracks the
            // applied device state.
            if (success)
                this.fragment.nightModeText.setText(this.fragment.modeToText(nightMode));
            if (success) {
                this.fragment.onFinished();

                if (nightMode == 0) {
                    SystemUtils.showShortToast(this.fragment.context, this.fragment.context.getResources().getString(R.string.night_mode_closed));
                } else {
                    SystemUtils.showShortToast(this.fragment.context, this.fragment.context.getResources().getString(R.string.night_mode_opened));
                }
            } else {
                this.fragment.onFinished();
                // Failure toasts are also chosen by nightMode: 0 gives the close-failed message
                // and any other value the open-failed one, while the label stays unchanged.
                if (nightMode == 0) {
                    SystemUtils.showShortToast(this.fragment.context, this.fragment.context.getResources().getString(R.string.close_night_mode_failed));
                } else {
                    SystemUtils.showShortToast(this.fragment.context, this.fragment.context.getResources().getString(R.string.open_night_mode_failed));
                }
            }
        }
    }
}
