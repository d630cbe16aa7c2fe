/*
 * Button handler that dismisses the dialog, clears the page's alertDialog and only then calls the
 * page's getDeivceList.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class RetryGetDeviceListListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    RetryGetDeviceListListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
        owner.getDeivceList();
    }
}
