/*
 * Button handler that dismisses the clicked dialog and then sets the page's alertDialog to null so
 * the page holds no current dialog.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    ResetDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.alertDialog = null;
    }
}
