/*
 * Shows the page's connecting progress circle when the camera reports ready, and hides it on close
 * or on error.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.common.Res;

class ConnectionProgressListener implements CameraStateListener {
    final CameraSettingsPage owner;

    ConnectionProgressListener(CameraSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        owner.showProgressCircleM(Res.string.connecting_message);
    }

    @Override
    public void onClosed() {
        owner.hideProgressCircleM();
    }

    @Override
    public void onError() {
        owner.hideProgressCircleM();
    }
}
