/*
 * Dialog key listener that consumes back-key events whose repeat count is zero, so a short back
 * press does not close the dialog. Repeats from a held key are passed on to default handling.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.view.KeyEvent;

class Player1Activity$54 implements DialogInterface.OnKeyListener {
    final Player1Activity activity;

    Player1Activity$54(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the first back key press
        return keyCode == 4 && event.getRepeatCount() == 0;
    }
}
