/*
 * Handles taps on the refresh control. If the device is marked checked, it reloads the Wi-Fi list
 * with true. Otherwise it shows the change-Wi-Fi dialog. Taps on other views are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class RefreshClickListener6 implements View.OnClickListener
{
    RefreshClickListener6(final WifiListFragment f)
    {
        owner = f;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_refresh:
            {
                // Expects owner.device to be non-null whenever the refresh control can be tapped.
                if (owner.device.checked)
                {
                    owner.loadWifiList(true);
                }
                else
                {
                    owner.showChangeWifiDialog();
                }
                break;
            }
            default: break;
        }
    }

    final WifiListFragment owner;
}
