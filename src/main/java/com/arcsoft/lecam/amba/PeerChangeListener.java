/*
 * Reacts to peer and push-message events for the camera shown in the player activity. Connection
 * events for the matching source id set the player's online flag and post a message to its
 * handler. A delete-camera message starts a background thread that reloads the cloud device list.
 * If the camera is gone from that list, the thread marks the activity finished, broadcasts the
 * deletion and returns to the main screen. DVR upgrade or expiry messages for this device stop
 * playback on a worker thread, then queue UI work that rechecks the DVR plan and disables
 * controls.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

class PeerChangeListener implements IPeerChangedListener {
    final Player1Activity player;
    PeerChangeListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void StubStatusChanged(String strSrcID, int status) {
    }

    @Override
    public void onPeerConnected(String SrcID) {
        // The ids are compared without regard to case, and events for other cameras are ignored.
        // The online flag is set before message 16 is posted, so the handler sees the new state
        // when it runs.
        if (player.mCameraInfo.getSrcId().equalsIgnoreCase(SrcID)) {
            player.mCurCameraOnline = true;
            player.mHandler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onPeerDisconnected(String SrcID) {
        // A null id is ignored. For a match, the online flag is cleared and message 15 is posted.
        if ((SrcID != null) && SrcID.equalsIgnoreCase(player.mCameraInfo.getSrcId())) {
            player.mCurCameraOnline = false;
            player.mHandler.sendEmptyMessage(15);
        }
    }

    @Override
    public void onXmppMessage(P2pCallback.XmppType type, final Object obj) {
        if (type == P2pCallback.XmppType.DeleteCamera) {
            // delete device id
            String did = String.valueOf(obj);
            if (TextUtils.isEmpty(did)) {
                return;
            }
            // There are two paths. When the player knows its device id, only a message naming that
            // id starts a check. When the id is empty, any delete message starts a check that
            // matches by source id instead.
            if (!TextUtils.isEmpty(player.mCameraInfo.getDid())) {
                if (player.mCameraInfo.getDid().equalsIgnoreCase(did)) {
                    // The cloud lookup runs on a new thread named GetDeviceListFromPurchase, away
                    // from the thread that delivered the message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String did = String.valueOf(obj);
                            try {
                                // A null list aborts the check, leaving the player untouched.
                                ConcurrentLinkedHashMap<String, DeviceInfo> deviceInfos = PurchaseManager.getDeviceInfoList(true);
                                if (deviceInfos == null) {
                                    return;
                                }
                                boolean isExist = false;
                                // Entries are matched by their sDid field against the payload id,
                                // without regard to case. A single match means the camera still
                                // exists, and nothing is removed.
                                for (DeviceInfo info : deviceInfos.values()) {
                                    String doc = info.sDid;
                                    if (did.equalsIgnoreCase(doc)) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (isExist) {
                                    Log.i("Player1Activity", String.format("target device still exist on cloud: %s, %s", player.mCameraInfo.getName(), did));
                                    return;
                                }
                                Log.i("Player1Activity", String.format("target device do not exist on cloud: %s, %s", player.mCameraInfo.getName(), did));
                                // The finished flag is checked and then set before the broadcast
                                // and navigation, so a second delete message cannot run the
                                // removal twice.
                                if (player.activityFinished) {
                                    return;
                                }
                                player.activityFinished = true;

                                player.hideProgressCircle();

                                Log.i("Player1Activity", "remove camera by xmpp message: " + did);
                                // The broadcast announces the deletion with the camera's source id
                                // and a true result flag.
                                Intent i = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                                i.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
                                i.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                                player.sendBroadcast(i);

                                Intent j = new Intent();
                                j.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                                j.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
                                j.putExtra("com.DXGTech.SeeingCloud.devicename", player.mCameraInfo.getName());
                                // The main activity is brought forward with
                                // FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the task are
                                // finished. The extras carry the deletion flag, source id and
                                // device name.
                                j.setClass(player, MainActivity.class);
                                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                player.startActivity(j);
                            } catch (Exception e) {
                                // Any failure during fetching or removal is only logged, and the
                                // player stays open.
                                Log.e("Player1Activity", "process device list occur unexpected error: " + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }, "GetDeviceListFromPurchase").start();
                }
            } else {
                Log.i("Player1Activity", "Player1Activity.this.did is empty");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The payload id is used here only in the removal log line.
                            final String did = String.valueOf(obj);
                            ConcurrentLinkedHashMap<String, DeviceInfo> deviceInfos = PurchaseManager.getDeviceInfoList(true);
                            if (deviceInfos == null) {
                                return;
                            }
                            boolean isExist = false;
                            for (DeviceInfo info : deviceInfos.values()) {
                                // Without a device id, entries are matched by their sDeviceID
                                // field against the camera's source id.
                                String duid = info.sDeviceID;
                                if (player.mCameraInfo.getSrcId().equalsIgnoreCase(duid)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                Log.i("Player1Activity", "current device still exist on cloud: " + player.mCameraInfo.getName());
                                return;
                            }
                            // The guard, broadcast and navigation below repeat the device-id
                            // branch. A failure prints only the stack trace.
                            if (player.activityFinished) {
                                return;
                            }
                            player.activityFinished = true;

                            player.hideProgressCircle();

                            Log.i("Player1Activity", "remove camera by xmpp message: " + did);
                            Intent i = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                            i.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
                            i.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                            player.sendBroadcast(i);


                            Intent j = new Intent();
                            j.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                            j.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
                            j.putExtra("com.DXGTech.SeeingCloud.devicename", player.mCameraInfo.getName());
                            j.setClass(player, MainActivity.class);
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            player.startActivity(j);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "GetDeviceListFromPurchase").start();
            }
        } else if (type == P2pCallback.XmppType.DvrUpgrade || type == P2pCallback.XmppType.DvrExpired) {
            // Handled only when the payload equals the camera's device id, compared without regard
            // to case.
            String did = String.valueOf(obj);
            if (player.mCameraInfo.getDid().equalsIgnoreCase(did)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // stopPlayer runs on a worker thread. The UI changes are then posted to
                        // the front of the handler queue, so they run before messages already
                        // waiting there.
                        player.stopPlayer();
                        player.mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped if the activity has finished. Otherwise
                                // checkDVRPlan(true) runs first, and then the playback controls
                                // are disabled.
                                if (!player.activityFinished) {
                                    player.checkDVRPlan(true);
                                    // The controller bar may be null; in that case only the plan
                                    // check runs.
                                    if (player.controllerBar != null) {
                                        if (AppSetting.SUPPORTSETMUTE) {
                                            player.controllerBar.btn_voice.setEnabled(false);
                                        }
                                        // Recording is unchecked as well as disabled, and talk is
                                        // always turned off. Mute, snapshot and PTZ are disabled
                                        // only when the build supports them, and PTZ also needs
                                        // camera support.
                                        player.controllerBar.btn_record.setEnabled(false);
                                        player.controllerBar.btn_record.setChecked(false);
                                        player.controllerBar.setAudioTalkEnable(false);
                                        if (AppSetting.SUPPORTSNAPSHOT) {
                                            player.controllerBar.btn_screenshot.setEnabled(false);
                                        }
                                        if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(player.mCameraInfo.getPtzFeature())) {
                                            // The PTZ views are hidden before the PTZ button is
                                            // disabled.
                                            player.controllerBar.hidePtzViews();
                                            player.controllerBar.btn_ptz.setEnabled(false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
