/*
 * Click handler that opens the alerts settings screen. It copies the player's current motion and
 * sound alert status and sensitivity into intent extras, then starts that screen for a result with
 * request code 0.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.CameraSettingAlertsActivity;

class Player1Activity$30 implements View.OnClickListener {
    final Player1Activity playerActivity;

    Player1Activity$30(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without mode info there are no values to pass, so the click does nothing.
        if (this.playerActivity.modeInfo == null) {
            return;
        }
        Intent intent = new Intent(this.playerActivity, CameraSettingAlertsActivity.class);
        intent.putExtra("com.DXGTech.SeeingCloud.AlertsMotionStatus", this.playerActivity.modeInfo.motion);
        intent.putExtra("com.DXGTech.SeeingCloud.AlertsMotionSensitive", this.playerActivity.modeInfo.motion_sensity);
        intent.putExtra("com.DXGTech.SeeingCloud.AlertsSoundStatus", this.playerActivity.modeInfo.sound);
        intent.putExtra("com.DXGTech.SeeingCloud.AlertsSoundSensitive", this.playerActivity.modeInfo.sound_sensity);
        // The reply comes back to the player activity's onActivityResult with request code 0.
        this.playerActivity.startActivityForResult(intent, 0);
    }
}
