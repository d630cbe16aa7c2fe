/*
 * Dismisses its dialog when a button is clicked, holding the Wi-Fi list fragment that created it
 * as owner.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class PromptDialogDismissListener implements DialogInterface.OnClickListener
{
    PromptDialogDismissListener(final WifiListFragment f)
    {
        owner = f;
    }

    public void onClick(DialogInterface dlg, int which)
    {
        dlg.dismiss();
    }

    final WifiListFragment owner;
}
