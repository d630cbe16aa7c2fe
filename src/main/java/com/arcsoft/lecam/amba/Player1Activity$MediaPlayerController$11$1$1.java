package com.arcsoft.lecam.amba;

import android.content.res.Resources;

import com.arcsoft.lecam.amba.setting.ConfigMessage$ConfigModeInfo;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask;
import com.arcsoft.lecam.amba.setting.GetDeviceOtherInfosTask$IOPDeviceInfoCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$MediaPlayerController$11$1$1
    implements GetDeviceOtherInfosTask$IOPDeviceInfoCallback
{

    Player1Activity$MediaPlayerController$11$1$1(Player1Activity$MediaPlayerController$11$1 parent)
    {
        super();
        outer = parent;
    }

    public void onOPInfoDetected(GetDeviceOtherInfosTask getdeviceotherinfostask, boolean success, ConfigMessage$ConfigModeInfo configmodeinfo)
    {
        // modeInfo is stored even on failure, so it may hold data from a failed query.
        outer.this$2.this$1.activity.modeInfo = configmodeinfo;
        outer.this$2.this$1.activity.hideProgressCircle();
        if(success)
        {
            // Status 2 is set on success and 0 on failure; the meaning of the values is not shown
            // here.
            outer.this$2.this$1.activity.mGetDeviceModeStatus = 2;
            outer.this$2.this$1.activity.tbtn_motion_detect.setChecked(configmodeinfo.motion == 1);
            outer.this$2.this$1.activity.tbtn_led_detect.setChecked(configmodeinfo.led == 1);
            outer.this$2.this$1.activity.tbtn_infrared_detect.setChecked(configmodeinfo.infrared == 1);
            outer.this$2.this$1.activity.tbtn_night_detect.setChecked(configmodeinfo.nightmode == 1);
            outer.this$2.this$1.activity.tv_nightmode.setText(outer.this$2.this$1.activity.getNightMode(configmodeinfo.nightmode));
            boolean alertsEnabled;
            // The alerts view is enabled when either motion or sound detection is on.
            if(configmodeinfo.motion == 1 || configmodeinfo.sound == 1)
                alertsEnabled = true;
            else
                alertsEnabled = false;
            outer.this$2.this$1.activity.v_alerts.setEnabled(alertsEnabled);
            if(AppSetting.oem == AppSetting$OEM.Gospell)
            {
                Player1Activity activity = outer.this$2.this$1.activity;
                String s;
                // modeInfo was just set from configmodeinfo, so a null check applies only if the
                // task passes null.
                if(outer.this$2.this$1.activity.modeInfo != null)
                    s = (new StringBuilder(String.valueOf(outer.this$2.this$1.activity.modeInfo.antiflicker))).append(" HZ").toString();
                else
                    s = "";
                activity.tv_anti_flicker.setText(s);
                outer.this$2.this$1.activity.updateSettingStatus(outer.this$2.this$1.activity.mCurCameraOnline);
            }
        } else
        {
            outer.this$2.this$1.activity.mGetDeviceModeStatus = 0;
            Player1Activity player1activity = outer.this$2.this$1.activity;
            Resources resources = outer.this$2.this$1.activity.getResources();
            SystemUtils.showShortToast(player1activity, resources.getString(Res.string.update_device_mode_failed));
        }
    }

    final Player1Activity$MediaPlayerController$11$1 outer;
}
