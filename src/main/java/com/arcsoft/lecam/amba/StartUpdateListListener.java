/*
 * Holds a list given at construction; on click it dismisses the dialog, clears the page's
 * alertDialog and starts updating each item in it, with no online or update check.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;


import java.util.ArrayList;

class StartUpdateListListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;
    /**
     * Raw list whose elements must all be ImageItem, or the cast loop in onClick fails.
     */
    final ArrayList updateItemList;

    StartUpdateListListener(MainPhonePage mainPhonePage, ArrayList arraylist) {
        owner = mainPhonePage;
        updateItemList = arraylist;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
        for (ImageItem i1 : (ArrayList<ImageItem>) updateItemList)
            i1.startCameraUpdating();
    }
}
