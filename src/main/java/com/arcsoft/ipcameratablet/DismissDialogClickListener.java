/*
 * Dialog click handler whose only effect is closing the dialog, regardless of the button index
 * passed in.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    DismissDialogClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
                // Nothing else is touched, so the activity's state stays as it was.
                dialog.dismiss();
        }
}
