/*
 * Turns panel callbacks into user feedback. onPageChanged and onSettings clear the progress
 * display. onPageChanged shows a toast for codes 2, 3 and 4, and onSettings refreshes the name
 * view. onBack shows the connecting message instead.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class WifiSettingsCallback implements PlayerBarActions
{
    WifiSettingsCallback(final DeviceSettingPanel v)
    {
        view = v;
    }

    public void onPageChanged(int index)
    {
        view.dismissProgress();
        switch (index)
        {
            case 2:
            {
                SystemUtils.showShortToast(view.context, view.getResString(R.string.invalid_name));
                break;
            }
            case 3:
            {
                // Code 3 uses a long toast and formats the limit of 255 into the message.
                SystemUtils.showLongToast(view.context, String.format(view.getResString(R.string.limited_name_length), 255));
                break;
            }
            case 4:
            {
                SystemUtils.showShortToast(view.context, view.getResString(R.string.rename_failed));
                break;
            }
            // Any other code only dismisses the progress display.
            default:
                break;
        }
    }

    public void onSettings()
    {
        view.dismissProgress();
        view.refreshNameView();
    }

    public void onBack()
    {
        view.showMessageRes(R.string.connecting_message);
    }

    final DeviceSettingPanel view;
}
