/*
 * Button handler that dismisses the clicked dialog and then sets the page's alertDialog to null,
 * so the page no longer refers to it.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    CancelDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
    }
}
