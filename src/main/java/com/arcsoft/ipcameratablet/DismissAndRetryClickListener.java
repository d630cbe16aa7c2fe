/*
 * Dialog button handler that closes the dialog and then moves the activity on with
 * openNextActivity, the same step the failed-login path in DeviceListItemClickListener takes.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissAndRetryClickListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    DismissAndRetryClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.openNextActivity();
        }
}
