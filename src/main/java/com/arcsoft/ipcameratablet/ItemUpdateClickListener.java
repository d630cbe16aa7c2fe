/*
 * Dialog button handler for a single camera. It dismisses the dialog, clears page.alertDialog,
 * then starts the update on the item given at construction, with no visibility or pending-update
 * check.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ItemUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        page.alertDialog = null;
        item.startUpdate();
    }

    ItemUpdateClickListener(MainTabletPage maintabletpage, com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem)
    {
        page = maintabletpage;
        item = imageitem;
    }

    final MainTabletPage page;
    final com.arcsoft.ipcameratablet.MainTabletPage.ImageItem item;
}
