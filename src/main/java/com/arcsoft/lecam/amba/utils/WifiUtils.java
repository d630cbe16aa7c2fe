/*
 * Picks the Wi-Fi name string resource matching the OEM setting.
 */
package com.arcsoft.lecam.amba.utils;

import android.content.Context;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.common.Res;

public class WifiUtils {

    public static String getOemWifiSsid(Context context,AppSetting.OEM mOEM) {
        if (context != null) {
            if (mOEM == AppSetting.OEM.AMBA || mOEM == AppSetting.OEM.AMBA_Publish) {
                return context.getString(Res.string.wifi_name_amba);
            }else if (mOEM == AppSetting.OEM.DXG) {
                return context.getString(Res.string.wifi_name_dxg);
            }else if (mOEM == AppSetting.OEM.Gospell) {
                return context.getString(Res.string.wifi_name_gospell);
            }
        }
        // Reached on a null context or any OEM outside the three branches, returning a single
        // space instead of null.
        return " ";
    }
}
