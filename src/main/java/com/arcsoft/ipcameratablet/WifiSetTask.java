/*
 * Waits in the background for the peer to come back after a Wi-Fi account change, then updates the
 * fragment on the UI thread. The wait is skipped if the fragment's notified flag is already set.
 * Otherwise it blocks on the fragment's lock for up to 150 seconds. onPostExecute then reads
 * notified to choose between marking the new network connected and reloading the list, or showing
 * a failure message.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class WifiSetTask extends AsyncTask<Void, Void, Void>
{
    WifiSetTask(final WifiListFragment f)
    {
        super();

        owner = f;
    }

    protected Void doInBackground(Void... params)
    {
        // Wait until the peer reconnects or the timeout elapses
        if (!owner.notified)
        {
            synchronized (owner.lock)
            {
                // 150000 ms is 150 seconds. An interruption is printed and ends the wait early.
                try {owner.lock.wait(150000);}
                catch (Exception e) {e.printStackTrace();}
            }
        }

        return null;
    }

    protected void onPostExecute(Void result)
    {
        // Once the fragment has finished, every update is skipped, including endBatch.
        if (!owner.isFinished())
        {
            P2pManager.removePeerChangedListener(owner.peerListener);
            owner.dismissProgress();
            if (owner.notified)
            {
                if (owner.pendingWifi != null) owner.pendingWifi.setConnected(false);

                Log.e(WifiListFragment.TAG, "onSetWifiDone mConnectingItem == null ? " + (owner.connectingWifi == null));
                Log.e(WifiListFragment.TAG, "onSetWifiDone mWifiList == null ? " + (owner.wifiItems == null));
                // The new entry counts as connected unless it is the trailing manual-entry row.
                // With five items, index 4 stays unconnected.
                owner.connectingWifi.setConnected(owner.wifiItems.indexOf(owner.connectingWifi) != owner.wifiItems.size() - 1);

                owner.pendingWifi = owner.connectingWifi;
                owner.connectingWifi = null;
                owner.wifiList.invalidateViews();
                owner.loadWifiList(true);
            }
            else
            {
                owner.connectingWifi = null;
                owner.showMessageDialog(owner.getResString(R.string.set_wifi_failed));
            }

            // Closes the batch opened before the Wi-Fi account was sent.
            owner.device.endBatch();
            return;
        }
    }

    final WifiListFragment owner;
}
