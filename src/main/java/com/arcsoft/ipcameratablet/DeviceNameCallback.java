/*
 * Reports the steps of a rename started from DeviceNameEditor back to that editor. onBack shows
 * the connecting message. onPageChanged clears it and turns an error number into a toast, and
 * onSettings clears it and redraws the name and edit state.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class DeviceNameCallback implements PlayerBarActions
{

    final DeviceNameEditor owner;

    DeviceNameCallback(DeviceNameEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onBack()
    {
        owner.showMessageRes(R.string.connecting_message);
    }

    @Override
    public void onPageChanged(int errorno)
    {
        owner.onFinished();
        // Codes 2, 3 and 4 give the invalid-name, length-limit (255) and rename-failed toasts; any
        // other number shows nothing after the message is cleared.
        switch(errorno)
        {
            case 4:
                SystemUtils.showShortToast(owner.context,owner.getResString(R.string.rename_failed));
                break;
            case 2:
                SystemUtils.showShortToast(owner.context,owner.getResString(R.string.invalid_name));
                break;
            case 3:
                SystemUtils.showLongToast(owner.context,String.format(owner.getResString(R.string.limited_name_length),255));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettings() {
        owner.onFinished();
        owner.refreshState();
    }

}
