/*
 * Button handler that dismisses the clicked dialog first and then calls the page's procExit with
 * true.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage owner;

    ExitDialogListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        owner.procExit(true);
    }
}
