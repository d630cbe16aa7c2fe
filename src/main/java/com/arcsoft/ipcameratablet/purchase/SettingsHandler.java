/*
 * Handler for the panel: a message whose what is 22 makes it call reload on the owner, and any
 * other message code is ignored without effect.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler
{
    final PtzSettingsPanel owner;

    SettingsHandler(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 22:
            this.owner.reload();
            break;
        default:
            break;
        }
    }
}
