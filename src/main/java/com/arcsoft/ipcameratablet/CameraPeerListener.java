/*
 * Feeds P2P peer events and XMPP events into a CameraSettingsManager by posting handler messages
 * instead of acting directly. Connect and disconnect events for this camera's src id flip the
 * manager's checked flag and post message 1. DVR upgrade or expiry messages for its did post
 * message 2.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.p2p.P2pCallback;

class CameraPeerListener implements IPeerChangedListener {
    final CameraSettingsManager controller;

    CameraPeerListener(CameraSettingsManager controller) {
        this.controller = controller;
    }

    @Override
    public void onPeerConnected(String deviceId) {
        // Only a real change of state posts anything: a connect while already checked, or a
        // disconnect while unchecked, is dropped. hasMessages keeps repeated events from queuing
        // another message 1 while one is still pending.
        if (controller.isNameFree(deviceId) && !controller.checked) {
            controller.checked = true;
            if (!controller.handler.hasMessages(1)) {
                controller.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onPeerDisconnected(String deviceId) {
        if (controller.isNameFree(deviceId) && controller.checked) {
            controller.checked = false;
            if (!controller.handler.hasMessages(1)) {
                controller.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void StubStatusChanged(String superPeerId, int status) {
    }

    @Override
    public void onXmppMessage(P2pCallback.XmppType xmppType, Object object) {
        String did = String.valueOf(object);
        // The did match ignores case. CameraMessage and all other types are accepted here but
        // trigger nothing.
        if (controller.cameraInfo.getDid().equalsIgnoreCase(did)) {
            if (xmppType == P2pCallback.XmppType.DvrUpgrade || xmppType == P2pCallback.XmppType.DvrExpired) {
                if (!controller.handler.hasMessages(2)) {
                    controller.handler.sendEmptyMessage(2);
                }
            } else if (xmppType == P2pCallback.XmppType.CameraMessage) {
            }
        }
    }
}
