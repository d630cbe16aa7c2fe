/*
 * Applies the result of turning all email on or off to the page's switch. A nonzero first argument
 * counts as failure: the switch is set back to the opposite of the target state and a toast is
 * shown. Zero sets the target state. Nothing happens if the page already reports it is finished.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailSwitchCallback implements UPNSManager.UPNSCallBack
{

    final EmailSwitchListener switchListener;

    final boolean targetState;

    EmailSwitchCallback(EmailSwitchListener switchListener,final boolean targetState)
    {
        this.switchListener = switchListener;
        this.targetState = targetState;
    }

    @Override
    public void operateUPNS(int nCameraID, Object obj) {
        if (!switchListener.owner.isFinished()) {
            switchListener.owner.onFinished();
            if (nCameraID != 0) {
                switchListener.owner.emailSwitch.setChecked(!targetState);//rollback
                SystemUtils.showShortToast(switchListener.owner.activity, switchListener.owner.getResString(R.string.setting_failed));
                return;
            } else {
                switchListener.owner.emailSwitch.setChecked(targetState);
            }
        }
    }

}
