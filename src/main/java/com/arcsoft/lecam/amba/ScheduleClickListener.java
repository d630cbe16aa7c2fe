/*
 * Opens the schedule screen for the current camera, passing its name as the title, the player's
 * file path and its source id.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.schedule.ScheduleActivity;
import com.arcsoft.lecam.amba.schedule.ScheduleActivityForMinSDK;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class ScheduleClickListener implements View.OnClickListener {
    final Player1Activity player;
    ScheduleClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.putExtra("com.DXGTech.SeeingCloud.Title", player.mCameraInfo.getName());
        intent.putExtra("com.DXGTech.SeeingCloud.path", player.fileToPlay);
        intent.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
        // The activity class is picked from SystemUtils.getVersionNO(): 11 or more opens
        // ScheduleActivity, and anything lower opens ScheduleActivityForMinSDK. For example, 10
        // gives the MinSDK variant.
        if (SystemUtils.getVersionNO() >= 11)
            intent.setClass(player, ScheduleActivity.class);
        else
            intent.setClass(player, ScheduleActivityForMinSDK.class);
        player.startActivity(intent);
    }
}
