/*
 * Routes every click in the device settings view to the owning DeviceSettingFragment, choosing the
 * action by view id. The infrared and night-mode toggle ids are checked in separate ifs. The LED
 * check heads an if/else-if chain that also covers refresh, rotate, audio and the night-mode row.
 * Most branches call straight into the fragment, which starts the device request. The night-mode
 * row in solution 3 instead opens a PopupSwitchView, whose choice returns through
 * NightModePopupListener.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.ui.PopupSwitchView;
import com.arcsoft.lecam.common.Res;

class DeviceSettingClickListener implements View.OnClickListener
{
    final DeviceSettingFragment owner;

    DeviceSettingClickListener(DeviceSettingFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == Res.id.device_setting_tbtn_infrared_light)
        {
            owner.showMessageRes(Res.string.connecting_message);
            // A ToggleButton flips its own checked state before onClick runs, so isChecked already
            // holds the newly requested value.
            boolean checked = owner.infraredToggle.isChecked();
            owner.infraredToggle.setChecked(checked);
            owner.setInfraredLight(checked);
        }

        if (v.getId() == Res.id.device_setting_tbtn_night_mode)
        {
            boolean checked = owner.nightModeToggle.isChecked();
            owner.nightModeToggle.setChecked(checked);
            owner.setNightMode(checked);
        }

        if (v.getId() == Res.id.device_setting_tbtn_led)
        {
            boolean checked = owner.ledToggle.isChecked();
            owner.ledToggle.setChecked(checked);
            // On the newer settings path, a loaded device gets the change as an XMPP message, and
            // any other device has it saved into its stored profile through SaveStatusLightTask.
            // Builds without that path send setting 19 over P2P instead.
            if (AppSetting.SUPPORTNEWSETTING)
            {
                if (owner.device.isLoaded())
                {
                    owner.sendLedViaXmpp(checked);
                }
                else
                {
                    owner.saveStatusLight(checked);
                }
            }
            else
            {
                owner.setLedEnabled(checked);
            }
        }
        else if (v.getId() == Res.id.ll_refresh)
        {
            owner.loadDeviceInfo();
        }
        else if (v.getId() == Res.id.ptz_rotate_180)
        {
            // 旋转按钮点击不做处理
        }
        else if (v.getId() == Res.id.device_setting_ll_audio)
        {
            owner.showRestartDialog();
        }
        else if (v.getId() == Res.id.device_setting_ll_night_mode)
        {
            // Solution 3 lets the user pick a mode in a popup. The popup starts from the current
            // nightmode, or -1 when no mode info exists.
            if (AppSetting.APP_SOLUTION == 3)
            {
                new PopupSwitchView(owner.context, 
                        new NightModePopupListener(this),
                        owner.modeInfo != null ? owner.modeInfo.nightmode : -1).show();
            }
            else
            {
                // Here the click came from the row, not the toggle, so the toggle's state is
                // inverted by hand before the request is sent.
                boolean checked = !owner.nightModeToggle.isChecked();
                owner.nightModeToggle.setChecked(checked);
                owner.setNightMode(checked);
            }
        }
    }
}
