/*
 * Receives peer events keyed by peer id: stub status changes, connects and disconnects, and typed
 * XMPP messages.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;

public interface IPeerChangedListener {
    void StubStatusChanged(String id, int status);

    void onPeerConnected(String id);

    void onPeerDisconnected(String id);

    void onXmppMessage(XmppType type, Object data);
}
