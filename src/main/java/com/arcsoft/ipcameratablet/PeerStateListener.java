/*
 * Listens for peer events while a Wi-Fi change is pending. It calls the fragment's wakeLock when a
 * connected peer passes the device's isNameFree check. Disconnects, stub status changes and XMPP
 * messages are ignored.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;

class PeerStateListener implements IPeerChangedListener
{
    PeerStateListener(final WifiListFragment f)
    {
        owner = f;
    }

    @Override
    public void onPeerConnected(String s)
    {
        if (owner.device != null && owner.device.isNameFree(s))
            {owner.wakeLock();}
    }

    @Override
    public void onPeerDisconnected(String s)
    {}

    @Override
    public void StubStatusChanged(String s, int i)
    {}

    @Override
    public void onXmppMessage(XmppType type, Object msg)
    {}

    final WifiListFragment owner;
}
