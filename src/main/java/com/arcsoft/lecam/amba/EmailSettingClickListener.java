/*
 * Click handler that opens the email settings screen for the player's camera, identified by source
 * id and device id extras. Unlike the record and time-zone handlers, it does not check whether the
 * camera is online.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.EmailSettingActivity;

class EmailSettingClickListener implements View.OnClickListener {
    final Player1Activity player;
    EmailSettingClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        Intent emailSettingIntent = new Intent(player, EmailSettingActivity.class);
        emailSettingIntent.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
        emailSettingIntent.putExtra("com.DXGTech.SeeingCloud.did", player.mCameraInfo.getDid());
        player.startActivity(emailSettingIntent);
    }
}
