package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask.SetPtzConfigCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Ends a Ptz config request: calls setBusy with true on the panel, refreshes it, and shows a short
 * setting failed toast on failure.
 */
class PtzRefreshToastCallback implements SetPtzConfigCallback
{
    final PtzSettingsPanel owner;

    PtzRefreshToastCallback(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onCompleted(String paramString, int paramInt, boolean paramBoolean)
    {
        PtzSettingsPanel.setBusy(this.owner, true);
        // Runs before the result check, so the panel reloads whether the request worked or not.
        this.owner.refresh();
        if (!paramBoolean)
            SystemUtils.showShortToast(this.owner.context, this.owner.context.getString(Res.string.setting_failed));
    }
}
