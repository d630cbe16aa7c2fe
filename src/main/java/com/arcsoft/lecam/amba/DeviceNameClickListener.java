/*
 * Handles a tap on the player's device name by opening a separate name-editing screen or the
 * in-player rename dialog, depending on a build-time setting.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.CameraSettingDeviceNameEditActivity;

class DeviceNameClickListener implements View.OnClickListener {
    final Player1Activity player;
    DeviceNameClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        if (AppSetting.SUPPORTALTERNATIVEDEVICENAME) {
            Intent intent = new Intent(player, CameraSettingDeviceNameEditActivity.class);
            intent.putExtra("com.DXGTech.SeeingCloud.devicename", player.mCameraInfo.getName());
            // The screen is started for a result with request code 0, while the other setting
            // screens here use plain startActivity.
            player.startActivityForResult(intent, 0);
        } else {
            player.showRenameDialogue();
        }
    }
}
