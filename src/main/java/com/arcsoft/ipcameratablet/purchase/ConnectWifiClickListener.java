/*
 * Handles a click in the Wi-Fi connect dialog. It first hides the keyboard, then checks the
 * entered network name and password; if either check fails it shows a toast and reopens the dialog
 * for the same item. When both pass, it marks the item as pending, shows a progress message and
 * registers the owner's peer listener. It then opens a batch on the host and starts a task that
 * sends the chosen network and password to the device through the P2P wrapper. WaitConnectTask's
 * result handler removes that listener and calls endBatch on the host.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiAccount;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDevcieWifiAccountTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class ConnectWifiClickListener implements DialogInterface.OnClickListener {
    
    final WifiListDialog owner;
    final View view;
    final WifiConnectView connectView;
    final WifiItem item;
    
    ConnectWifiClickListener(WifiListDialog owner, View view,
            WifiConnectView connectView, WifiItem item) {
        this.owner = owner;
        this.view = view;
        this.connectView = connectView;
        this.item = item;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemUtils.hideSoftKeyboard(owner.context, view);
        
        if (connectView.checkSsidEmpty()) {
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.network_empty),
                    Toast.LENGTH_SHORT)
                    .show();
            // Reopens the connect dialog for the same item so the input can be corrected.
            owner.showConnectDialog(item);
        } else if (!connectView.checkPassword()) {
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.confirm_password_failed),
                    Toast.LENGTH_SHORT)
                    .show();
            owner.showConnectDialog(item);
        } else {
            // WaitConnectTask later reads this field to update the list and clears it, whether the
            // wait succeeded or not.
            owner.pendingWifi = item;
            owner.listView.invalidateViews(); // refresh pending item
            owner.showProgress(String.format(owner.context.getString(R.string.connecting_to),
                    connectView.getWifiItem().getSsid()));
            // Registered before the task starts so a peer connection reported while the task runs
            // reaches the owner; WaitConnectTask removes it once waiting ends.
            P2pManager.addPeerChangedListener(owner.peerListener); // add connect listener
            owner.host.beginBatch();
            DiscoveryMessage$WifiAccount account = new DiscoveryMessage$WifiAccount(connectView.getWifiItem(),
                    connectView.getPassword());
            SetDevcieWifiAccountTask task = new SetDevcieWifiAccountTask(null,
                    P2pManager.getP2pWrapper(), owner.host.getLabel(), account);
            task.start(owner);
        }
    }
}
