/*
 * Toggles email alerts for the current camera: the switch flips at once, and a progress circle
 * shows until the notification service reports back.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailSwitchClickListener implements View.OnClickListener {
    final Player1Activity player;
    EmailSwitchClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        // The requested state is the opposite of the switch's current checked state.
        final boolean z = !player.tbtn_email.isChecked();
        player.tbtn_email.setChecked(z);

        player.showProgressCircle(null, player.getString(R.string.connecting_message));
        UPNSManager.enbaleAllEmail(player.mCameraInfo.getSrcId(), z, new UPNSManager.UPNSCallBack() {
            @Override
            public void operateUPNS(final int result, final Object obj) {
                // Nothing is done once the activity has finished. Otherwise any nonzero result
                // puts the switch back to its earlier state and shows a failure toast.
                if (!player.activityFinished) {
                    player.hideProgressCircle();
                    if (result != 0) {
                        player.tbtn_email.setChecked(!z);
                        SystemUtils.showShortToast(player, player.getString(R.string.setting_failed));
                    }
                }
            }
        });
    }
}
