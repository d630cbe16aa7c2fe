/*
 * Completion callback for the PTZ configuration request sent from the restart confirmation; it
 * hides the progress circle shown before the request and toasts a failure when success is false.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$31$2$1 implements SetPtzConfigTask.SetPtzConfigCallback {
    final Player1Activity$31$2 outer;

    Player1Activity$31$2$1(Player1Activity$31$2 listener) {
        this.outer = listener;
    }

    @Override
    public void onCompleted(String result, int code, boolean success) {
        // The circle is hidden on every outcome, so it never stays up after the request ends.
        this.outer.outer.playerActivity.hideProgressCircle();
        if(!success) {
            SystemUtils.showShortToast(this.outer.outer.playerActivity, this.outer.outer.playerActivity.getString(Res.string.setting_failed));
        }

    }
}
