/*
 * Consumes back-key events (key code 4) that are not auto-repeats, so the dialog does not act on
 * them; repeats and all other keys are left to the dialog.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainPhonePage owner;

    BackKeyListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
    {
        return i == 4 && keyEvent.getRepeatCount() == 0;
    }
}
