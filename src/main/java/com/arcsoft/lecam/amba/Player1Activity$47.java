/*
 * Validates the three fields of the change-password dialog in a fixed order. On the first failed
 * check it keeps the dialog open by clearing its mShowing flag and moves focus to the field to
 * correct. Only when every check passes does it restore the flag, store the current and new
 * passwords on the activity, show a progress indicator and start a GetDevicePasswordTask over the
 * P2P connection. It then closes the keyboard and the dialog.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetDevicePasswordTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.lang.reflect.Field;

class Player1Activity$47 implements DialogInterface.OnClickListener {
    final Player1Activity activity;
    final EditText et_confirm_password;
    final EditText et_cur_password;
    final EditText et_new_password;
    final View view;

    Player1Activity$47(Player1Activity activity, EditText editText, EditText editText2, EditText editText3, View view) {
        this.activity = activity;
        this.et_cur_password = editText;
        this.et_new_password = editText2;
        this.et_confirm_password = editText3;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Field field;
        Context context = this.activity;
        // Fields are read as plain strings with no trimming, so spaces count as password
        // characters.
        String password = this.et_cur_password.getText().toString();
        String new_password = this.et_new_password.getText().toString();
        String confirm_password = this.et_confirm_password.getText().toString();
        // Clearing "mShowing" keeps the dialog open after the button click
        if (password.length() <= 0) {
            SystemUtils.showLongToast(context, context.getString(R.string.input_password));
            try {
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.et_cur_password.requestFocus();
        } else if (new_password.length() <= 0) {
            SystemUtils.showLongToast(context, context.getString(R.string.input_new_password));
            try {
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.et_new_password.requestFocus();
        } else if (new_password.length() >= 128) {
            try {
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.et_new_password.selectAll();
            this.et_new_password.requestFocus();
        } else if (confirm_password.length() <= 0 || !new_password.equals(confirm_password)) {
            SystemUtils.showLongToast(context, context.getString(R.string.new_password_not_match));
            try {
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            this.et_new_password.selectAll();
            this.et_new_password.requestFocus();
        } else if (password.equals(new_password)) {
            SystemUtils.showLongToast(this.activity, this.activity.getString(R.string.new_password_same));
            try {
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            this.et_new_password.selectAll();
            this.et_new_password.requestFocus();
        } else {
            try {
                // Sets to true the flag that the failure branches clear, so the dialog is marked
                // as showing again before the dismiss below.
                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            // The passwords are stored on the activity before the task starts. The task itself is
            // given only the activity, the P2P wrapper and the camera's source id.
            this.activity.mCurPassword = password;
            this.activity.mNewPassword = new_password;
            this.activity.showProgressCircle(null, this.activity.getString(R.string.connecting_message));
            Player1Activity player1Activity = this.activity;
            new GetDevicePasswordTask(player1Activity, P2pManager.getP2pWrapper(), this.activity.mCameraInfo.getSrcId()).start();
            SystemUtils.hideSoftKeyboard(this.activity, this.view);
            dialog.dismiss();
        }
    }
}
