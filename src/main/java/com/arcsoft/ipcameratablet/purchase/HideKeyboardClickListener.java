/*
 * Click handler for a dialog opened from DeviceSettingView; it hides the soft keyboard for the
 * given view and then dismisses the dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final DeviceSettingView owner;
    /**
     * The context and view are fixed at construction and passed to SystemUtils.hideSoftKeyboard on
     * click.
     */
    final Context context;
    final View view;

    HideKeyboardClickListener(DeviceSettingView devicesettingview, Context context, View view)
    {
        owner = devicesettingview;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SystemUtils.hideSoftKeyboard(context, view);
        dialog.dismiss();
    }
}
