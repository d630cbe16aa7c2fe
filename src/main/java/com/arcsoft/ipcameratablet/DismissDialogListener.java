/*
 * Dismisses the clicked dialog and nulls page.alertDialog so the page's field no longer refers to
 * it, for any button index.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        page.alertDialog = null;
    }

    DismissDialogListener(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
