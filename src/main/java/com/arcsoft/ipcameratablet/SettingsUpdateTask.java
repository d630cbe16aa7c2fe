/*
 * Runnable that MainPeerListener posts for a stub-status settings request; on the uiHandler thread
 * it passes the request's source id and the already parsed int value to setItemUpdateState.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;

class SettingsUpdateTask implements Runnable {
    final MainPeerListener peerListener;
    final XmppSettingsRequest request;
    final int paramValue;

    SettingsUpdateTask(MainPeerListener listener, XmppSettingsRequest r, int value) {
        peerListener = listener;
        request = r;
        paramValue = value;
    }

    @Override
    public void run() {
        peerListener.tabletPage.setItemUpdateState(request.getSrcId(), paramValue);
    }
}
