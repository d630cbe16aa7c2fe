package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask.SetPtzConfigCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Ends a Ptz config request by calling setBusy with true on the panel and, only when it failed,
 * showing a short setting failed toast; it does not refresh the panel.
 */
class PtzToastOnlyCallback implements SetPtzConfigCallback
{
    final PtzSettingsPanel owner;

    PtzToastOnlyCallback(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onCompleted(String paramString, int paramInt, boolean paramBoolean)
    {
        PtzSettingsPanel.setBusy(this.owner, true);
        if (!paramBoolean)
            SystemUtils.showShortToast(this.owner.context, this.owner.context.getString(Res.string.setting_failed));
    }
}
