/*
 * Dialog button handler that closes the dialog it belongs to; the stored player reference is never
 * read.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final Player1Activity player;
    DismissClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
