/*
 * Removes this camera from P2P by its source id and hands the boolean result to
 * Player1Activity$40$1 on the UI thread. If the call throws, the trace is printed and nothing is
 * posted.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.p2p.P2pManager;

class Player1Activity$40 implements Runnable {
    final Player1Activity activity;

    Player1Activity$40(Player1Activity this$0) {
        this.activity = this$0;
    }

    @Override
    public void run() {
        try {
            final boolean result = P2pManager.removeDeviceFromP2p(this.activity.mCameraInfo.getSrcId());
            this.activity.runOnUiThread(new Player1Activity$40$1(this, result));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
