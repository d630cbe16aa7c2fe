/*
 * Completes the PTZ request started by Rotate180ConfirmListener. The fragment's onFinished runs
 * whatever the outcome, and only a failure adds a setting-failed toast. Unlike the other result
 * callbacks, it does not check isFinished first.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.setting.SetPtzConfigTask.SetPtzConfigCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Rotate180ResultCallback implements SetPtzConfigCallback
{
    final Rotate180ConfirmListener parent;

    Rotate180ResultCallback(Rotate180ConfirmListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onCompleted(String devid, int request, boolean success)
    {
        parent.owner.onFinished();
        if (!success)
        {
            SystemUtils.showShortToast(parent.owner.context,
                                       parent.owner.context.getString(Res.string.setting_failed));
        }
    }
}
