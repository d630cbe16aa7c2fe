/*
 * Waits off the main thread until the owner's lock is notified or a timeout passes, then applies
 * the outcome on the main thread. The result step removes the peer listener and hides the progress
 * message. If the owner's done flag is set, it marks the pending network and reloads the list;
 * otherwise it shows a failure message. Both branches end the host batch that
 * ConnectWifiClickListener opened.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class WaitConnectTask extends AsyncTask<Void, Void, Void> {
    
    final WifiListDialog owner;
    
    WaitConnectTask(WifiListDialog owner) {
        this.owner = owner;
    }
    
    /* Protected Methods */
    
    protected Void waitForConnection(Void... params) {
        // wait timeout or done
        if (!owner.done) {
            synchronized (owner.lock) {
                try {
                    // Waits at most 150000 ms; success is judged afterwards from done, not from
                    // how this wait returned.
                    owner.lock.wait(150000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    protected void handleConnectResult(Void result) {
        P2pManager.removePeerChangedListener(owner.peerListener);
        owner.dismissProgress();
        if (owner.done) {
            
            // update wifi list
            if (owner.connectedWifi != null)
                owner.connectedWifi.setConnected(false);
            // The last list entry is the extra row appended by WifiScanCallback, so picking it
            // stays unconnected; with four entries, index 3 yields false and indexes 0 to 2 yield
            // true.
            boolean connected = owner.wifiList.indexOf(owner.pendingWifi) == (owner.wifiList.size() - 1) ?
                    false : true;
            owner.pendingWifi.setConnected(connected);
            owner.connectedWifi = owner.pendingWifi;
            owner.pendingWifi = null;
            owner.listView.invalidateViews();
            owner.loadWifiList(true);
            
        } else {
            
            // show error msg
            owner.pendingWifi = null;
            owner.showError(owner.context.getString(R.string.set_wifi_failed));
            
        }
        owner.host.endBatch();
    }
    
    /* Protected Methods from AsyncTask */
    
    @Override
    protected Void doInBackground(Void... params) {
        return waitForConnection(params);
    }
    
    @Override
    protected void onPostExecute(Void result) {
        handleConnectResult(result);
    }
}
