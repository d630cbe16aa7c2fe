/*
 * Runnable that removes the current camera's source id from the P2P manager, for a device missing
 * from the purchase list and not online.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.p2p.P2pManager;

class Player1Activity$37$2 implements Runnable {
    final Player1Activity$37 outer;

    Player1Activity$37$2(Player1Activity$37 task) {
        this.outer = task;
    }

    @Override
    public void run() {
        P2pManager.removeDeviceFromP2p(this.outer.playerActivity.mCameraInfo.getSrcId());
    }
}
