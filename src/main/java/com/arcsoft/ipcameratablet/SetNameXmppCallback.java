/*
 * Receives the reply to the XMPP rename request sent by validateNameAsync and reports it through
 * notifyNameResult.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;

class SetNameXmppCallback implements SendXmppMessageTask$SendXmppMessageCallback {
    final CameraSettingsManager camera;
    final String name;
    final PlayerBarActions callback;

    SetNameXmppCallback(CameraSettingsManager camera, String name, PlayerBarActions callback) {
        this.camera = camera;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onSendXmppMessageEnd(String ownerId, IXmppRequest request, IXmppResponse response) {
        // A response code of 0 counts as success only when the reply echoes request 1793 with
        // sub-request 1, the values the request was sent with. Any nonzero code reports failure. A
        // code of 0 for a different request reports nothing.
        if (response.getResponse() == 0) {
            if (response.getResponseRequest() == 1793 &&
                    response.getResponseSubrequest() == 1) {
                camera.notifyNameResult(true, name, callback);
            }
        } else {
            camera.notifyNameResult(false, name, callback);
        }
    }
}
