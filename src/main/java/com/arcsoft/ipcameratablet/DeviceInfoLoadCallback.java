/*
 * Receives the result of the mode-info read that DeviceSettingFragment.loadDeviceInfo starts, and
 * copies it into the fragment's package-private fields and toggles. On success the tips are hidden
 * and each toggle is set from its flag. On failure the tips come back and a toast is shown. A
 * result that arrives after the fragment reports isFinished is dropped.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigModeInfo;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask.IOPDeviceInfoCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class DeviceInfoLoadCallback implements IOPDeviceInfoCallback
{
    final DeviceSettingFragment owner;

    DeviceInfoLoadCallback(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onOPInfoDetected(GetDeviceOtherInfosTask task,
                                         boolean success,
                                         ConfigModeInfo modeInfo)
    {
        if (!owner.isFinished())
        {
            owner.onFinished();
            // modeInfo is replaced whatever the outcome, so a later night-mode popup reads its
            // start value from what this task returned.
            owner.modeInfo = modeInfo;
            if (success)
            {
                // State 2 means loaded, which stops onTaskFinished from calling loadDeviceInfo
                // again. A flag of 1 checks a toggle: nightmode 2 leaves the toggle off, but
                // modeToText shows the auto text.
                owner.infoState = 2;
                owner.tipsArea.setVisibility(View.INVISIBLE);
                owner.ledToggle.setChecked(modeInfo.led == 1);
                owner.infraredToggle.setChecked(modeInfo.infrared == 1);
                owner.nightModeToggle.setChecked(modeInfo.nightmode == 1);
                owner.nightModeText.setText(owner.modeToText(modeInfo.nightmode));
            }
            else
            {
                // Going back to state 0 lets the next onTaskFinished with a loaded device retry
                // the read.
                owner.infoState = 0;
                owner.tipsArea.setVisibility(View.VISIBLE);
                SystemUtils.showShortToast(owner.context,
                                           owner.context.getResources().getString(Res.string.update_device_mode_failed));
            }                        
        }
    }
}
