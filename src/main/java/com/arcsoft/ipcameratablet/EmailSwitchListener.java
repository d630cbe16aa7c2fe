/*
 * When the switch is tapped, shows the connecting message through onError and sends the switch's
 * new checked state to UPNSManager. EmailSwitchCallback then keeps that state or rolls it back.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;

class EmailSwitchListener implements View.OnClickListener
{

    final EmailSettingPage owner;

    EmailSwitchListener(EmailSettingPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final boolean checked = owner.emailSwitch.isChecked();
        owner.onError(owner.getResString(R.string.connecting_message));
        UPNSManager.enbaleAllEmail(owner.device.getLabel(), checked,
                new EmailSwitchCallback(this,checked));
    }

}
