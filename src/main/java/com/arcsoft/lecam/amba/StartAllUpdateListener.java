/*
 * Button handler that dismisses the dialog, clears the page's alertDialog, then starts updating
 * every item in the page's list that is both online and has an update.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;


class StartAllUpdateListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    StartAllUpdateListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
        for (ImageItem i1 : owner.mImageItemList)
        {
            if (i1.getIsOnline() && i1.isHaveUpdate())
                i1.startCameraUpdating();
        }
    }
}
