/*
 * Button handler that only dismisses the clicked dialog; the page's alertDialog field is left as
 * it is.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    CloseDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
