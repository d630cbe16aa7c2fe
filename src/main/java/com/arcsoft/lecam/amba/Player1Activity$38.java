/*
 * Background job for deleting a camera. It records the step-2 timing statistic, deletes the
 * camera's recorded videos, then checks whether the camera's source id is in the online peer map.
 * For an online camera it cancels the DVR check, stops playback, hides the progress bar and clears
 * the account through ClearAccountTask. An offline camera goes to removeDeviceFromService instead.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.lecam.amba.operation.ClearAccountTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

import java.util.concurrent.ConcurrentHashMap;

class Player1Activity$38 implements Runnable {
    final Player1Activity playerActivity;

    Player1Activity$38(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void run() {
        StatisticUtils.setTime(StatisticUtils.OperationType.DeleteCamera, StatisticUtils.OperationStep.Step2);
        RecordVideoDao.deleteByMac(this.playerActivity.getBaseContext(), this.playerActivity.mCameraInfo.getSrcId());
        ConcurrentHashMap onlinePeerIdMap = P2pManager.onlinePeerIdMap;
        if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(this.playerActivity.mCameraInfo.getSrcId())) {
            // The DVR check is cancelled and set to null, so a later check finds no pending task.
            if(this.playerActivity.checkDvrTask != null) {
                this.playerActivity.checkDvrTask.cancel();
                this.playerActivity.checkDvrTask = null;
            }

            this.playerActivity.stopPlayer();
            // View changes must run on the UI thread, so the progress bar is hidden through
            // runOnUiThread from this background job.
            this.playerActivity.runOnUiThread(new Player1Activity$38$1(this));
            (new ClearAccountTask(this.playerActivity, LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.playerActivity.mCameraInfo.getSrcId())).start();
        } else {
            // Offline cameras have no peer session to clear, so only the service-side removal
            // runs.
            this.playerActivity.removeDeviceFromService();
        }

    }
}
