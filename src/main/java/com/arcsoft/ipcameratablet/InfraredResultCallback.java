/*
 * Handles the outcome of the P2P infrared request from DeviceSettingFragment.setInfraredLight. It
 * sets infraredToggle and shows an opened, closed or failure toast. Results arriving after the
 * fragment reports isFinished are ignored.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class InfraredResultCallback implements IOPSetDeviceInfoCallback
{
    final DeviceSettingFragment owner;

    InfraredResultCallback(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onInfoSetDone(boolean success, int mode)
    {
        if (!owner.isFinished())
        {
            // Any nonzero mode reported by the task counts as on. On success with mode 1 the
            // toggle is checked and the toast says opened. On failure with mode 1 the toggle is
            // unchecked and the toast says opening failed.
            boolean checked = mode != 0;
            if (success)
            {
                // Both branches call onFinished before changing the toggle.
                owner.onFinished();
                owner.infraredToggle.setChecked(checked);
                if (checked)
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.infrared_light_opened));
                else
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.infrared_light_closed));
            }
            else
            {
                owner.onFinished();
                owner.infraredToggle.setChecked(!checked);
                if (checked)
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.open_infrared_light_failed));
                else
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.close_infrared_light_failed));
            }
        }
    }
}
