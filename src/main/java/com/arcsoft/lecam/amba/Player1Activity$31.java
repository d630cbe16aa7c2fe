/*
 * Click handler that asks for confirmation before restarting the camera. It builds a warning
 * dialog whose OK button sends the restart request and whose Cancel button only dismisses.
 */
package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.view.View;

import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$31 implements View.OnClickListener {
    final Player1Activity playerActivity;

    Player1Activity$31(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this.playerActivity);
        AlertDialog dialog = builder.setTitle(Res.string.warning).setMessage(this.playerActivity.getString(Res.string.restart_camera_warning)).setPositiveButton(this.playerActivity.getResources().getString(Res.string.btn_ok), new Player1Activity$31$2(this)).setNegativeButton(this.playerActivity.getResources().getString(Res.string.btn_cancel), new Player1Activity$31$1(this)).create();
        // The dialog is not cancelable, so the back key and outside taps cannot close it; the user
        // must choose OK or Cancel.
        dialog.setCancelable(false);
        dialog.show();
    }
}
