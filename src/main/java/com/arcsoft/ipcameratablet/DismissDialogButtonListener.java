/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button triggered
 * it.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogButtonListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    DismissDialogButtonListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
                // No other action follows, so the activity keeps its current state.
                dialog.dismiss();
        }
}
