/*
 * Completion handler for the zoom-out command. It re-enables the PTZ buttons and calls
 * SendPtzMessage on the player whatever the result, and it shows the setting-failed toast on
 * failure.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class PtzZoomOutCompletedCallback implements SetPtzConfigTask.SetPtzConfigCallback {
    final PtzZoomOutClickListener this$1;
    
    PtzZoomOutCompletedCallback(final PtzZoomOutClickListener this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onCompleted(final String s, final int n, final boolean b) {
        // Uses the root view kept by PtzZoomOutClickListener, so it re-enables the same buttons
        // that listener disabled.
        this$1.this$0.setPtzButtonsEnabled(this$1.val$rootView, true);
        this$1.this$0.player.SendPtzMessage();
        // Only the boolean result is checked; the other callback arguments are ignored.
        if (!b) {
            final Player1Activity activity = this$1.this$0.player;
            final Player1Activity host2 = this$1.this$0.player;
            final StringResources string = Res.string;
            SystemUtils.showShortToast(activity, host2.getString(R.string.setting_failed));
        }
    }
}
