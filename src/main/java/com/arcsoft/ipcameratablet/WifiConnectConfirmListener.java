/*
 * Handles the confirm button of the Wi-Fi connect dialog. It hides the keyboard and checks that an
 * SSID was entered and that the password passes checkPassword. On success it marks the chosen item
 * as connecting, shows a connecting message and registers the fragment's peer listener. It then
 * opens a device batch and starts a task that sends the network and password to the device. A
 * failed check shows a toast and reopens the dialog for the same item.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiAccount;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDevcieWifiAccountTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class WifiConnectConfirmListener implements DialogInterface.OnClickListener
{
    WifiConnectConfirmListener(final WifiListFragment f, final View v, final WifiConnectView cv, final WifiItem item)
    {
        owner = f;
        view = v;
        connectView = cv;
        this.item = item;
    }

    public void onClick(DialogInterface dlg, int which)
    {
        SystemUtils.hideSoftKeyboard(owner.context, view);
        // The SSID check runs first, so an empty network name is reported even when the password
        // would also fail.
        if (connectView.checkSsidEmpty())
        {
            Toast.makeText(owner.context,
                owner.getResString(R.string.network_empty),
                Toast.LENGTH_SHORT).show();
            // Reopens the dialog for the same item so the entry can be corrected.
            owner.showConnectDialog(item);
        }
        else if (!connectView.checkPassword())
        {
            Toast.makeText(owner.context,
                owner.getResString(R.string.confirm_password_failed),
                Toast.LENGTH_SHORT).show();
            owner.showConnectDialog(item);
        }
        else
        {
            owner.connectingWifi = item;
            owner.wifiList.invalidateViews();

            owner.onError(String.format(owner.context.getString(R.string.connecting_to), connectView.getWifiItem().getSsid()));
            // The listener is registered before the account is sent, so a peer reconnect during
            // the send still reaches the fragment. WifiSetTask removes it.
            P2pManager.addPeerChangedListener(owner.peerListener);

            // Opens a batch that WifiSetTask closes with endBatch once the outcome is known.
            owner.device.beginBatch();
            DiscoveryMessage$WifiAccount param = new DiscoveryMessage$WifiAccount(connectView.getWifiItem(), connectView.getPassword());
            SetDevcieWifiAccountTask task = new SetDevcieWifiAccountTask(null, P2pManager.getP2pWrapper(), owner.device.getLabel(), param);
            task.start(owner);
        }
    }

    final WifiListFragment owner;
    final WifiConnectView connectView;
    final WifiItem item;
    final View view;
}
