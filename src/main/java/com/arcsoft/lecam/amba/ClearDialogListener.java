/*
 * Button handler that dismisses the clicked dialog and clears the page's alertDialog field,
 * leaving the page with no current dialog.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    ClearDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
    }
}
