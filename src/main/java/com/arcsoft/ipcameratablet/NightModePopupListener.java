/*
 * Passes the mode picked in the night-mode popup, opened by DeviceSettingClickListener, to the
 * fragment's setNightVision, which sends it as setting 21.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.ui.PopupSwitchView.ButtonClickListener;

class NightModePopupListener implements ButtonClickListener
{
    final DeviceSettingClickListener parent;

    NightModePopupListener(DeviceSettingClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void OkButtonClick(int mode)
    {
        parent.owner.setNightVision(mode);
    }
}
