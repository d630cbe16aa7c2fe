/*
 * Opens the record-destination settings for the current camera, only while it is online; taps
 * while it is offline do nothing.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.SetRecordToActivity;

class RecordToClickListener implements View.OnClickListener {
    final Player1Activity player;
    RecordToClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        if (player.mCurCameraOnline) {
            Intent valueIntent = new Intent();
            valueIntent.setClass(player, SetRecordToActivity.class);
            valueIntent.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
            valueIntent.putExtra("com.DXGTech.SeeingCloud.did", player.mCameraInfo.getDid());
            // When no DVR info is loaded, -1000 is sent as the service id, so the receiving screen
            // always gets an int extra.
            valueIntent.putExtra("com.DXGTech.SeeingCloud.dvrserviceid", player.dvrDeviceInfo == null ? -1000 : player.dvrDeviceInfo.iServiceID);
            player.startActivity(valueIntent);
        }
    }
}
