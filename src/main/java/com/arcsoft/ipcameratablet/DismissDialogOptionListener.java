/*
 * Option handler that dismisses its dialog on any click and does nothing further with the chosen
 * option index.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogOptionListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    DismissDialogOptionListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
                // Closing the dialog is the whole effect; the activity is not notified.
                dialog.dismiss();
        }
}
