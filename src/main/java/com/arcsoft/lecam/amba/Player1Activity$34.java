/*
 * Callback for the infrared light setting request. Results that arrive after the activity has
 * finished are ignored. Otherwise the progress circle is hidden. On success the infrared toggle
 * takes the reported state and the user is told it opened or closed. On failure the toggle takes
 * the opposite of the value and the matching failure is reported.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$34 implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final Player1Activity playerActivity;

    Player1Activity$34(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onInfoSetDone(boolean success, int value) {
        // Late results are skipped so the views of a finished screen are not touched.
        if(!this.playerActivity.activityFinished) {
            boolean enabled;
            // Only 0 means off; every nonzero value, such as 1 or 3, means on.
            if(value != 0) {
                enabled = true;
            } else {
                enabled = false;
            }

            // Both branches hide the progress circle before changing the toggle.
            if(success) {
                this.playerActivity.hideProgressCircle();
                this.playerActivity.tbtn_infrared_detect.setChecked(enabled);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.infrared_light_opened));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.infrared_light_closed));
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

                // For example, a failed attempt with value 0 leaves the toggle checked and shows
                // the close-failed toast.
                this.playerActivity.tbtn_infrared_detect.setChecked(restoredState);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.open_infrared_light_failed));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.close_infrared_light_failed));
                }
            }
        }

    }
}
