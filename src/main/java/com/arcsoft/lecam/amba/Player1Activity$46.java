/*
 * Dialog button handler that sets the private mShowing field, looked up on the dialog class's
 * direct superclass, to true. It then hides the keyboard and dismisses the dialog.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.lang.reflect.Field;

class Player1Activity$46 implements DialogInterface.OnClickListener {
    final Player1Activity activity;
    final View view;

    Player1Activity$46(Player1Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If the field is missing or cannot be set, the exception is only printed. The
            // keyboard is still hidden and the dialog still dismissed.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SystemUtils.hideSoftKeyboard(this.activity, this.view);
        dialog.dismiss();
    }
}
