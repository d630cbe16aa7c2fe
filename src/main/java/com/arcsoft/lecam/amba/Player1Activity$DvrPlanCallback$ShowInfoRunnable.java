/*
 * Runs on the activity's handler to apply a plan lookup result. It copies the service id, name and
 * status from DeviceInfo into the camera info, refreshes bFullRelay and the plan title, and
 * enables or disables the two email-notify views. It then requests the device stream only when the
 * camera is online, the page is shown and the callback was built with delayStartPlayer set.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.common.Res;

class Player1Activity$DvrPlanCallback$ShowInfoRunnable
    implements Runnable
{

    public void run()
    {
        // Once the activity is finishing, none of the camera info or views are touched.
        if(callback.activity.isFinishing())
        {
            return;
        } else
        {
            callback.activity.mCameraInfo.setDvrServiceId(deviceInfo.iServiceID);
            callback.activity.mCameraInfo.setDvrServiceName(deviceInfo.sServiceName);
            callback.activity.mCameraInfo.setDvrStatus(deviceInfo.iStatus);
            callback.activity.bFullRelay = callback.activity.mCameraInfo.isFullRelay();
            callback.activity.controllerBar.updatePlanTitle(callback.activity.mCameraInfo.getDvrServiceName(), callback.activity.mCameraInfo.getDvrServiceId());
            // Both email views are enabled or disabled together, following isShowEmailNotify.
            if(callback.activity.mCameraInfo.isShowEmailNotify())
            {
                callback.activity.findViewById(Res.id.device_setting_ll_emailnotify).setEnabled(true);
                callback.activity.findViewById(Res.id.device_setting_rl_email).setEnabled(true);
            } else
            {
                callback.activity.findViewById(Res.id.device_setting_ll_emailnotify).setEnabled(false);
                callback.activity.findViewById(Res.id.device_setting_rl_email).setEnabled(false);
            }
            // If any one of the three conditions is false, nothing is requested here.
            if(!callback.activity.mCurCameraOnline || !callback.activity.isShown || !callback.delayStartPlayer)
            {
                Log.i("Player1Activity", "camera is offline or page is not shown or player already running, skip live preview");
                return;
            } else
            {
                callback.activity.getDeviceStream(callback.activity.mCameraInfo.getSrcId());
                return;
            }
        }
    }

    final DeviceInfo deviceInfo;
    final Player1Activity$DvrPlanCallback callback;

    Player1Activity$DvrPlanCallback$ShowInfoRunnable(Player1Activity$DvrPlanCallback planCallback, DeviceInfo deviceinfo)
    {
        super();
        callback = planCallback;
        deviceInfo = deviceinfo;
    }
}
