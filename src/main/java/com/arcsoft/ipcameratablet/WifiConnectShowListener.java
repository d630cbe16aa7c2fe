/*
 * Show listener for the Wi-Fi connect dialog that forwards the dialog's show event to its
 * WifiConnectView, so the view's onShow runs every time the dialog is displayed.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.discovery.WifiConnectView;

class WifiConnectShowListener implements android.content.DialogInterface.OnShowListener {
    final SearchDeviceTabletActivity activity;
    
    final WifiConnectView connectView;
   

    WifiConnectShowListener(SearchDeviceTabletActivity activity,  WifiConnectView connectView) {
    	this.activity = activity;
    	this.connectView = connectView;
    }

		@Override
        public void onShow(DialogInterface dialog) {
			connectView.onShow();
		}
}
