/*
 * A dialog button handler that first hides the soft keyboard for the view it was given, using the
 * stored context, and then dismisses the dialog, so the keyboard does not stay open after the
 * dialog closes.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class DismissKeyboardListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeviceSettingPanel host;
    final Context context;
    final View view;

    DismissKeyboardListener(DeviceSettingPanel devicesettingpanel, Context context1, View view1)
    {
        host = devicesettingpanel;
        context = context1;
        view = view1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SystemUtils.hideSoftKeyboard(context, view);
        dialoginterface.dismiss();
    }
}
