/*
 * Reacts to peer events for the activity, but only to a DeleteCamera XMPP message. When that
 * message's device id matches the current session, it starts a CloudDeviceCheckTask, which decides
 * whether to leave the player. Connection events and stub status events are ignored.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.p2p.P2pCallback;

class ActivityPeerListener implements IPeerChangedListener {
    final Player1TabletActivity activity;

    ActivityPeerListener(Player1TabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onXmppMessage(P2pCallback.XmppType type, Object msg) {
        if (type == P2pCallback.XmppType.DeleteCamera) {
            String did = String.valueOf(msg);
            if (activity.cameraSession.isSameDid(did)) {
                new CloudDeviceCheckTask(this, did).execute();
            }
        }
    }

    @Override
    public void onPeerConnected(String peerId) {
    }

    @Override
    public void onPeerDisconnected(String peerId) {
    }

    @Override
    public void StubStatusChanged(String peerId, int status) {
    }
}
