/*
 * On show, sets the positive (-1) and negative (-2) buttons to the neutral (-3) button's height.
 * It reads the page's alertDialog, which must be set and must have all three buttons.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
    final MainPhonePage owner;

    DialogShowListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onShow(DialogInterface dialog)
    {
        Button button = owner.alertDialog.getButton(-1);
        Button button1 = owner.alertDialog.getButton(-3);
        Button button2 = owner.alertDialog.getButton(-2);
        int i = button1.getHeight();
        button.setHeight(i);
        button2.setHeight(i);
    }
}
