/*
 * Confirms a device rename. It validates the name held in mNewName and, when that passes, starts a
 * SetDeviceNameTask over the P2P connection. The keyboard and dialog are closed afterwards whether
 * or not the name was accepted.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDeviceNameTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class Player1Activity$44 implements DialogInterface.OnClickListener {
    final Player1Activity activity;
    final View view;

    Player1Activity$44(Player1Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rejects a null or empty name and any name containing a line break.
        if (this.activity.mNewName == null || this.activity.mNewName.isEmpty() || this.activity.mNewName.contains("\n")) {
            SystemUtils.showShortToast(this.activity, this.activity.getResources().getString(R.string.invalid_name));
        } else {
            try {
                // The limit counts UTF-8 bytes, not characters: 85 three-byte characters make 255
                // bytes and pass, while 86 make 258 and are refused. getBytes with a charset name
                // can throw a checked exception, hence the try.
                if (this.activity.mNewName.getBytes("UTF-8").length >= 256) {
                    SystemUtils.showLongToast(this.activity, String.format(this.activity.getResources().getString(R.string.limited_name_length), Integer.valueOf(255)));
                } else if (!(this.activity.tv_title == null || this.activity.tv_device_name == null)) {
                    this.activity.showProgressCircle(null, this.activity.getString(R.string.connecting_message));
                    new SetDeviceNameTask(this.activity, P2pManager.getP2pWrapper(), this.activity.mCameraInfo.getSrcId(), this.activity.mNewName).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SystemUtils.hideSoftKeyboard(this.activity, this.view);
        dialog.dismiss();
    }
}
