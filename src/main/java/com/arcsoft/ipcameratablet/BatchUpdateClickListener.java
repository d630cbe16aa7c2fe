/*
 * Dismisses the page's current alert dialog, clears the page's reference to it, then calls
 * startUpdate on every item in the list given at construction, in list order. No visibility or
 * update-available check is made here, so the caller decides which items the list contains.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

class BatchUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        page.alertDialog = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext(); ((com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)iterator.next()).startUpdate());
    }

    BatchUpdateClickListener(MainTabletPage maintabletpage, ArrayList arraylist)
    {
        page = maintabletpage;
        items = arraylist;
    }

    final MainTabletPage page;
    final ArrayList items;
}
