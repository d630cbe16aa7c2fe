/*
 * Handles the settings screen's messages by code. Code 0 hides the progress dialog and code 1
 * shows the connecting message. Code 2 flips the global notification setting, saves it to private
 * preferences and syncs the on-screen toggle. Other codes do nothing.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.common.Res;

class SettingMessageHandler implements Handler.Callback
{
	SettingMessageHandler(SettingTabletActivity action)
	{
		activity = action;
	}
	
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
                activity.dismissProgress();
                break;
            }
            case 1:
            {
                activity.showProgress(Res.string.connecting_message);
                break;
            }
            case 2:
            {
                // Toggle notification receiving and persist it
                AppSetting.RecvNotification_Global = !AppSetting.RecvNotification_Global;
                // commit writes the preference synchronously, so the stored value matches the flag
                // before the toggle is updated.
                activity.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("com.DXGTech.SeeingCloud.RecvNotification", AppSetting.RecvNotification_Global)
                    .commit();

                // The toggle may not exist yet, in which case only the flag and the preference
                // change.
                if (activity.pushNotificationToggle != null)
                    activity.pushNotificationToggle.setChecked(AppSetting.RecvNotification_Global);
                break;
            }
            default: break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
    
    final SettingTabletActivity activity;
}
