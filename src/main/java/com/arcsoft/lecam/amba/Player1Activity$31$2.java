/*
 * OK button handler for the restart-camera warning. It dismisses the dialog, shows a connecting
 * progress circle, then starts a PTZ configuration task for the current camera's source id.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.common.Res;

class Player1Activity$31$2 implements DialogInterface.OnClickListener {
    final Player1Activity$31 outer;

    Player1Activity$31$2(Player1Activity$31 listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The circle shown here is hidden only by the callback passed to the task, once the
        // request finishes.
        this.outer.playerActivity.showProgressCircle((String)null, this.outer.playerActivity.getString(Res.string.connecting_message));
        (new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), this.outer.playerActivity.mCameraInfo.getSrcId(), 23, 180, new Player1Activity$31$2$1(this))).start();
    }
}
