/*
 * Dialog button handler that closes the dialog, then opens the DVR plan screen for the current
 * camera with its source and device ids.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.lecam.amba.data.DeviceInfoEx;
import com.arcsoft.lecam.amba.purchase.DVRPlanActivity;

class DvrPlanClickListener implements DialogInterface.OnClickListener {
    final Player1Activity player;
    DvrPlanClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(player, DVRPlanActivity.class);
        intent.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
        intent.putExtra("com.DXGTech.SeeingCloud.did", player.mCameraInfo.getDid());
        // Added only when DVR info is loaded. The four service fields are copied into a
        // serializable object so they can travel in the intent bundle; without DVR info, only the
        // two ids are sent.
        if (player.dvrDeviceInfo != null) {
            Bundle bundle = new Bundle();
            DeviceInfoEx deviceInfo = new DeviceInfoEx(player.dvrDeviceInfo.iServiceID, player.dvrDeviceInfo.sStartTime, player.dvrDeviceInfo.sEndTime, player.dvrDeviceInfo.iAutoPayment);
            bundle.putSerializable("com.DXGTech.SeeingCloud.deviceinfo", deviceInfo);
            intent.putExtras(bundle);
        }
        player.startActivity(intent);
    }
}
