/*
 * Dialog key listener that intercepts back presses; returning true from onKey marks the event as
 * handled, so the platform does not act on it.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final SearchDeviceTabletActivity activity;

    DialogBackKeyListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the first back key press so the dialog stays open
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            // Repeated back events from a held key, and every other key, fall through as
            // unhandled.
            return false;
        }
}
