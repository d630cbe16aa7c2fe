/*
 * Holds one ImageItem given at construction; on click it dismisses the dialog, clears the page's
 * alertDialog and starts updating only that item.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;


class StartUpdateItemListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;
    final ImageItem item;

    StartUpdateItemListener(MainPhonePage mainPhonePage, ImageItem imageitem) {
        owner = mainPhonePage;
        item = imageitem;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
        item.startCameraUpdating();
    }
}
