/*
 * Hides the soft keyboard for the given view, using the fragment's context, and then dismisses the
 * dialog when one of its buttons is clicked.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class HideKeyboardDismissListener implements DialogInterface.OnClickListener
{
    HideKeyboardDismissListener(final WifiListFragment f, final View v)
    {
        owner = f;
        view = v;
    }

    public void onClick(DialogInterface dlg, int which)
    {
        SystemUtils.hideSoftKeyboard(owner.context, view);
        dlg.dismiss();
    }

    final WifiListFragment owner;
    final View view;
}
