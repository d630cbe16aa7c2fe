/*
 * Button handler that closes the clicked dialog, then sets the page's alertDialog reference to
 * null so no closed dialog stays referenced.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class CloseAlertDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    CloseAlertDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
    }
}
