/*
 * Handles the answer to a device-mode query. It always stores the returned ConfigModeInfo on the
 * activity and hides the progress circle. On success it sets the mode status to 2, mirrors the
 * motion, LED, infrared and night-mode flags into the toggles and night-mode label, and enables
 * the alerts view when motion or sound is on. When AppSetting.oem matches the compared OEM value,
 * it also shows the anti-flicker value and refreshes the setting status for the camera's online
 * state. On failure it sets the status to 0 and shows a short toast.
 */
package com.arcsoft.lecam.amba;

import android.content.res.Resources;

import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigModeInfo;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$11$1$1
    implements GetDeviceOtherInfosTask.IOPDeviceInfoCallback
{

    Player1Activity$MediaPlayerController$11$1$1(Player1Activity$MediaPlayerController$11$1 parent)
    {
        super();
        outer = parent;
    }

    public void onOPInfoDetected(GetDeviceOtherInfosTask getdeviceotherinfostask, boolean success, ConfigModeInfo configmodeinfo)
    {
        // Stored before the success check, so it is replaced even when the query failed.
        outer.listener.controller.player.modeInfo = configmodeinfo;
        outer.listener.controller.player.hideProgressCircle();
        if(success)
        {
            outer.listener.controller.player.mGetDeviceModeStatus = 2;
            // A flag counts as on only when it equals 1; any other value leaves the toggle off.
            outer.listener.controller.player.tbtn_motion_detect.setChecked(configmodeinfo.motion == 1);
            outer.listener.controller.player.tbtn_led_detect.setChecked(configmodeinfo.led == 1);
            outer.listener.controller.player.tbtn_infrared_detect.setChecked(configmodeinfo.infrared == 1);
            outer.listener.controller.player.tbtn_night_detect.setChecked(configmodeinfo.nightmode == 1);
            outer.listener.controller.player.tv_nightmode.setText(outer.listener.controller.player.getNightMode(configmodeinfo.nightmode));
            boolean alertsEnabled;
            if(configmodeinfo.motion == 1 || configmodeinfo.sound == 1)
                alertsEnabled = true;
            else
                alertsEnabled = false;
            outer.listener.controller.player.v_alerts.setEnabled(alertsEnabled);
            if(AppSetting.oem == AppSetting.OEM.Gospell)
            {
                Player1Activity activity = outer.listener.controller.player;
                String s;
                // A null modeInfo shows an empty label; otherwise an antiflicker of 50, for
                // example, reads "50 HZ".
                if(outer.listener.controller.player.modeInfo != null)
                    s = (new StringBuilder(String.valueOf(outer.listener.controller.player.modeInfo.antiflicker))).append(" HZ").toString();
                else
                    s = "";
                activity.tv_anti_flicker.setText(s);
                outer.listener.controller.player.updateSettingStatus(outer.listener.controller.player.mCurCameraOnline);
            }
        } else
        {
            outer.listener.controller.player.mGetDeviceModeStatus = 0;
            Player1Activity player1activity = outer.listener.controller.player;
            Resources resources = outer.listener.controller.player.getResources();
            SystemUtils.showShortToast(player1activity, resources.getString(Res.string.update_device_mode_failed));
        }
    }

    final Player1Activity$MediaPlayerController$11$1 outer;
}
