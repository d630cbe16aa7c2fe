/*
 * Background job that removes the current camera from the account. It deletes the camera's
 * recorded-video rows, then checks the purchase device list, unregistering the device first if it
 * is listed. If the camera's id is in the online peer map, the player is stopped and a
 * ClearAccountTask takes over. Otherwise the id is removed from P2P on a separate thread and the
 * config file is uploaded to the cloud. Every failure falls through to a UI-thread handler.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.operation.ClearAccountTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.util.concurrent.ConcurrentHashMap;

class Player1Activity$37 implements Runnable {
    final Player1Activity playerActivity;

    Player1Activity$37(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void run() {
        // Local recordings are deleted first, whether or not the later steps succeed.
        RecordVideoDao.deleteByMac(this.playerActivity.getBaseContext(), this.playerActivity.mCameraInfo.getSrcId());
        ConcurrentLinkedHashMap deviceInfoList = PurchaseManager.getDeviceInfoList(true);
        // A null list means the plan list could not be fetched, which leads to the failure handler
        // at the end.
        if(deviceInfoList != null) {
            if(!deviceInfoList.containsKey(this.playerActivity.mCameraInfo.getSrcId())) {
                Log.i("Player1Activity", "Current device do not exist in puchase list.");
                ConcurrentHashMap onlinePeerIdMap = P2pManager.onlinePeerIdMap;
                // The camera is online, so playback is stopped before its account is cleared by
                // ClearAccountTask with the sync handler and P2P wrapper.
                if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(this.playerActivity.mCameraInfo.getSrcId())) {
                    this.playerActivity.stopPlayer();
                    (new ClearAccountTask(this.playerActivity, LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.playerActivity.mCameraInfo.getSrcId())).start();
                    // Each success path returns, so the failure handler at the end runs only when
                    // a step fails.
                    return;
                } else {
                    (new Thread(new Player1Activity$37$2(this))).start();
                    // The camera is offline. The P2P removal runs on its own thread while the
                    // config upload runs here, so these two steps are not ordered.
                    this.playerActivity.updateConfigFileToCloud();
                    return;
                }
            } else {
                DeviceInfo deviceInfo = (DeviceInfo)deviceInfoList.get(this.playerActivity.mCameraInfo.getSrcId());
                if(deviceInfo != null) {
                    // If unregistering fails, nothing is removed from P2P and the failure handler
                    // runs.
                    if(PurchaseManager.unregisterDevice(deviceInfo.sDid)) {
                        ConcurrentHashMap onlinePeerIdMap = P2pManager.onlinePeerIdMap;
                        if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(this.playerActivity.mCameraInfo.getSrcId())) {
                            this.playerActivity.stopPlayer();
                            (new ClearAccountTask(this.playerActivity, LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), this.playerActivity.mCameraInfo.getSrcId())).start();
                            return;
                        } else {
                            (new Thread(new Player1Activity$37$1(this))).start();
                            // This matches the unlisted offline path, with the device already
                            // unregistered from purchase.
                            this.playerActivity.updateConfigFileToCloud();
                            return;
                        }
                    } else {
                        Log.e("Player1Activity", "Remove device info from purchase failed.");
                    }
                } else {
                    Log.e("Player1Activity", "Current device info is null");
                }
            }
        } else {
            Log.e("Player1Activity", "Get current plan list failed.");
        }

        // Only reached when removing the device failed
        // This runs on a background thread, so the failure is shown on the UI thread.
        this.playerActivity.runOnUiThread(new Player1Activity$39(this.playerActivity));
    }
}
