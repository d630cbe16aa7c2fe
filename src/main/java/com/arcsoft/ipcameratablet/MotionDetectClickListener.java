/*
 * Turns a tap on the motion detection toggle into a save: over XMPP when the device reports
 * loaded, otherwise through SaveSettingTask.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;

class MotionDetectClickListener
  implements View.OnClickListener
{
  final MotionDetectSetting owner;
  
  MotionDetectClickListener(MotionDetectSetting paramMotionDetectSetting)
  {
    this.owner = paramMotionDetectSetting;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.device_setting_tbtn_onoff_detect)
    {
      boolean bool = this.owner.detectToggle.isChecked();
      Profile localProfile = this.owner.device.getProfile();
      MotionDetectSetting localMotionDetectSetting = this.owner;
      // The panel's own profile gets 1 for on and 4 for off before anything is sent;
      // SaveSettingTask later saves this profile.
      localMotionDetectSetting.profile.iStatus = bool ? 1 : 4;
      if (this.owner.device.isLoaded())
      {
        this.owner.showMessageRes(R.string.connecting_message);
        // Sends request 1815 for on and 1816 for off; the reply comes back to onXmppResponse
        // through onSendXmppMessageEnd.
        XmppMessageManager.sendXmppMessage(this.owner.device.getLabel(), new XmppSettingsRequest(bool ? 1815 : 1816), this.owner);
        return;
      }
      // The task is given the device's profile, not the panel's, and writes the final status
      // there.
      new SaveSettingTask(this, localProfile, bool).execute(new Void[0]);
    }
  }
}
