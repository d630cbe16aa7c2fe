/*
 * Dialog button handler that restarts the device search: it posts message 1 to the activity's
 * uiHandler and then dismisses the dialog. In SearchDeviceHandler, message 1 resets the list and
 * starts a new search.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.os.Message;

class RetrySearchClickListener implements android.content.DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    RetrySearchClickListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

		@Override
        public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                msg.what = 1;
                // sendMessage only queues the message, so the search begins after this click has
                // returned.
                activity.uiHandler.sendMessage(msg);
                dialog.dismiss();
        }
}
