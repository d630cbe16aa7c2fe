/*
 * Callback for the night mode toggle request. Results that arrive after the activity has finished
 * are ignored. Otherwise the progress circle is hidden. On success the night toggle shows the
 * reported state and a toast says whether night mode opened or closed. On failure the toggle is
 * set to the opposite of the value and a matching failure toast is shown.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$35 implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final Player1Activity playerActivity;

    Player1Activity$35(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onInfoSetDone(boolean success, int value) {
        // A result that arrives after the activity has finished is discarded so the finished
        // screen's views are left alone.
        if(!this.playerActivity.activityFinished) {
            boolean enabled;
            // The value is read as a flag: 0 gives off, and any other number gives on.
            if(value != 0) {
                enabled = true;
            } else {
                enabled = false;
            }

            // The progress circle is hidden in both outcomes.
            if(success) {
                this.playerActivity.hideProgressCircle();
                this.playerActivity.tbtn_night_detect.setChecked(enabled);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.night_mode_opened));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.night_mode_closed));
                }
            } else {
                this.playerActivity.hideProgressCircle();
                // Setting failed: put the toggle back to the opposite state
                boolean restoredState;
                if(enabled) {
                    restoredState = false;
                } else {
                    restoredState = true;
                }

                // For example, a failed attempt with value 1 unchecks the toggle and shows the
                // open-failed toast.
                this.playerActivity.tbtn_night_detect.setChecked(restoredState);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.open_night_mode_failed));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.close_night_mode_failed));
                }
            }
        }

    }
}
