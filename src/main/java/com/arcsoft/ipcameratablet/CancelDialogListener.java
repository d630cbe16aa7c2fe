/*
 * Dialog button handler that dismisses the dialog and sets page.alertDialog to null, whichever
 * button index is passed in.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        page.alertDialog = null;
    }

    CancelDialogListener(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
