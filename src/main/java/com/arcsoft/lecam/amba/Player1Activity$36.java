/*
 * Callback for the night mode selection request, which carries a mode number rather than an on/off
 * flag. If the activity is still running, it hides the progress circle. On success it stores the
 * mode in modeInfo, when that exists, and shows the mode's label. On failure it only shows a
 * toast.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$36 implements SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback {
    final Player1Activity playerActivity;

    Player1Activity$36(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onInfoSetDone(boolean success, int nightmode) {
        if(!this.playerActivity.activityFinished) {
            this.playerActivity.hideProgressCircle();
            if(success) {
                // modeInfo may be null; in that case the label and toast are still updated, but
                // nothing is stored.
                if(this.playerActivity.modeInfo != null) {
                    this.playerActivity.modeInfo.nightmode = nightmode;
                }

                this.playerActivity.tv_nightmode.setText(this.playerActivity.getNightMode(nightmode));
                // Only mode 0 counts as closed; any other mode reports night mode as opened.
                if(nightmode == 0) {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getString(Res.string.night_mode_closed));
                } else {
                    SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getString(Res.string.night_mode_opened));
                }
            } else if(nightmode == 0) {
                SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getString(Res.string.close_night_mode_failed));
            } else {
                SystemUtils.showShortToast(this.playerActivity, this.playerActivity.getString(Res.string.open_night_mode_failed));
            }
        }

    }
}
