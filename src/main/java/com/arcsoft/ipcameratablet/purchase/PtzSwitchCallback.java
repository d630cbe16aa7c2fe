package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask.SetPtzConfigCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Ends a Ptz config request: setBusy with true runs first in both cases, then success hands
 * control to the panel's onSaveSuccess and returns, while failure shows a short setting failed
 * toast instead; refresh is not called here.
 */
class PtzSwitchCallback implements SetPtzConfigCallback
{
    final PtzSettingsPanel owner;

    PtzSwitchCallback(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onCompleted(String paramString, int paramInt, boolean paramBoolean)
    {
        PtzSettingsPanel.setBusy(this.owner, true);
        if (paramBoolean)
        {
            this.owner.onSaveSuccess();
            return;
        }
        SystemUtils.showShortToast(this.owner.context, this.owner.context.getString(Res.string.setting_failed));
    }
}
