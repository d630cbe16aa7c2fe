/*
 * Handles confirmation of a firmware update. After dismissing the dialog and clearing
 * mAlertDialog, it checks whether the camera is online over P2P. If it is, it broadcasts an update
 * request carrying the camera's source id and returns to MainActivity. Otherwise it shows a
 * lost-connection toast.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.content.Intent;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class Player1Activity$53 implements DialogInterface.OnClickListener {
    final Player1Activity activity;

    Player1Activity$53(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.mAlertDialog = null;
        if (P2pManager.isCameraOnline(this.activity.mCameraInfo.getSrcId())) {
            Intent updateCameraFirmware = new Intent("com.DXGTech.SeeingCloud.UpdateCameraFirmware");
            updateCameraFirmware.putExtra("com.DXGTech.SeeingCloud.src", this.activity.mCameraInfo.getSrcId());
            // The broadcast is sent before MainActivity is started, and the return below skips the
            // toast.
            this.activity.sendBroadcast(updateCameraFirmware);
            Intent intent = new Intent();
            intent.setClass(this.activity, MainActivity.class);
            intent.setFlags(71303168);
            this.activity.startActivity(intent);
            return;
        }
        SystemUtils.showShortToast(this.activity, this.activity.getString(R.string.lost_connection));
    }
}
