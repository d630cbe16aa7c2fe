package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.p2p.P2pCallback;

/**
 * Ends the connection wait when the device being changed comes back online.
 */
class PeerStatusListener implements IPeerChangedListener {
    
    final WifiListDialog owner;
    
    PeerStatusListener(WifiListDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPeerConnected(String deviceId) {
        // Only a peer that the host matches counts; the null check covers a host not yet
        // set.
        if ((owner.host != null) && (owner.host.matchesId(deviceId))) {
            owner.signalDone();
        }
    }
    
    @Override
    public void onPeerDisconnected(String deviceId) {
    }
    
    @Override
    public void onXmppMessage(P2pCallback.XmppType xmppType, Object object) {
    }
    
    @Override
    public void StubStatusChanged(String stubId, int status) {
    }
}
