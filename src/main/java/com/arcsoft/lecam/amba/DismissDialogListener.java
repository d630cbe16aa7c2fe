/*
 * Button handler that only dismisses the clicked dialog and does not clear the page's alertDialog
 * field.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    DismissDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
