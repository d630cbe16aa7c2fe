/*
 * Forwards the connect dialog's show event to its WifiConnectView, so the view runs onShow once
 * the dialog is on screen.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.discovery.WifiConnectView;

class WifiConnectShowListener2 implements DialogInterface.OnShowListener {
    final WifiListFragment fragment;
    final WifiConnectView wifiView;

    WifiConnectShowListener2(WifiListFragment fragment, WifiConnectView wifiView) {
        this.fragment = fragment;
        this.wifiView = wifiView;
    }

    public void onShow(DialogInterface dialog) {
        this.wifiView.onShow();
    }
}
