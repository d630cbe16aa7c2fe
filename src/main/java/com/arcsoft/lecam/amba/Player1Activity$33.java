/*
 * Callback for the LED setting request. Results that arrive after the activity has finished are
 * ignored. Otherwise the progress circle is hidden. On success the LED toggle is set to the
 * reported state and an opened or closed toast is shown. On failure the toggle is set to the
 * opposite of the value and a matching failure toast is shown.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$33 implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final Player1Activity playerActivity;

    Player1Activity$33(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onInfoSetDone(boolean success, int value) {
        // Dropping late results keeps views of a finished screen from being touched.
        if(!this.playerActivity.activityFinished) {
            boolean enabled;
            // Any nonzero value counts as on: value 2 gives enabled true, and only 0 gives false.
            if(value != 0) {
                enabled = true;
            } else {
                enabled = false;
            }

            // The progress circle is hidden in both branches, so it never outlives the request.
            if(success) {
                this.playerActivity.hideProgressCircle();
                this.playerActivity.tbtn_led_detect.setChecked(enabled);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.led_opened));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.led_closed));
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

                // For example, a failed attempt with value 1 leaves the toggle unchecked and shows
                // the open-failed toast.
                this.playerActivity.tbtn_led_detect.setChecked(restoredState);
                if(enabled) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.open_led_failed));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getResources().getString(Res.string.close_led_failed));
                }
            }
        }

    }
}
