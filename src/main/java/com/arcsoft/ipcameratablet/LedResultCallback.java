/*
 * Handles the result of the P2P LED request from DeviceSettingFragment.setLedEnabled. It sets
 * ledToggle from the reported mode on success, or to the inverse on failure, and shows a matching
 * toast. Once the fragment reports isFinished, the result is dropped.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.setting.SetDeviceOtherInfoTask.IOPSetDeviceInfoCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class LedResultCallback implements IOPSetDeviceInfoCallback
{
    final DeviceSettingFragment owner;

    LedResultCallback(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onInfoSetDone(boolean success, int mode)
    {
        if (!owner.isFinished())
        {
            // Any nonzero mode means on. For example, failure with mode 0 leaves the toggle
            // checked and reports that turning the LED off failed.
            boolean checked = mode != 0;
            if (success)
            {
                owner.onFinished();
                owner.ledToggle.setChecked(checked);
                if(checked)
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.led_opened));
                else
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.led_closed));
            }
            else
            {
                owner.onFinished();
                owner.ledToggle.setChecked(!checked);
                if(checked)
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.open_led_failed));
                else
                    SystemUtils.showShortToast(owner.context,
                                               owner.context.getResources().getString(Res.string.close_led_failed));                
            }
        }
    }
}
