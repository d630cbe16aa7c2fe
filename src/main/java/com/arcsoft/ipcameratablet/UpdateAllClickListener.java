/*
 * Dismisses the dialog and clears page.alertDialog. It then scans page.imageItems and starts an
 * update on each item that is both visible and flagged as having one; all other items are skipped.
 * BatchUpdateClickListener, by contrast, updates its whole list without any checks.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import java.util.Iterator;

class UpdateAllClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        page.alertDialog = null;
        for(Iterator iterator = page.imageItems.iterator(); iterator.hasNext();)
        {
            com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = (com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)iterator.next();
            if(imageitem.isCameraVisible() && imageitem.isHaveUpdate())
                imageitem.startUpdate();
        }

    }

    UpdateAllClickListener(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
