/*
 * Turns callbacks from the P2P library into app actions. Incoming text messages are parsed as JSON
 * and sent by their "action" field to the IPeerChangedListener instances in P2pManager, posted as
 * system notifications, or passed to ProcessXmppMessageTask. User events track which peers are
 * online in P2pManager's maps and notify either the own-device or the friend listener list. Remote
 * data sizes add up in a static counter that obtainRecvDataLength reads and clears. The cached
 * login user is built lazily on the first user event and cleared by resetData.
 */
package com.arcsoft.lecam.amba.p2p;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.operation.GetDevicePreviewStatusTask;
import com.arcsoft.lecam.amba.utils.NotificationUtils;
import com.arcsoft.lecam.amba.xmpp.ProcessXmppMessageTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.arcsoft.p2p.TransSessionEvent;

import org.json.JSONObject;

public class P2pCallback implements P2PWrapperCallback {
    private static final String TAG = P2pCallback.class.getSimpleName();

    /**
     * Matched case-insensitively against the "action" field of each incoming JSON message in
     * CBHandleMessageEvent.
     */
    private static final String ACTION_ADD                  = "insert";
    private static final String ACTION_ADD_ERROR            = "insert_error";
    private static final String ACTION_DEELTE               = "delete";
    private static final String ACTION_CHPWD                = "changePassword";
    private static final String ACTION_DVR_EXPIRED          = "expired";
    private static final String ACTION_DVR_UPGRADE          = "upgrade";
    private static final String ACTION_UPNS                 = "upnsNoti";
    /**
     * Login account with every "@" replaced by the literal text \40, compared against the start of
     * full peer ids. It is set at most once until resetData clears it.
     */
    private static String       CurrentLoginUser            = null;

    /**
     * Event kinds handed to IPeerChangedListener.onXmppMessage by CBHandleMessageEvent, each
     * paired with a payload of its own.
     */
    public enum XmppType {
        AddNewCamera,
        AddNewCameraError,
        ChangePassword,
        DeleteCamera,
        DvrExpired,
        DvrUpgrade,
        CameraMessage,
    }

    /**
     * Running total of dataSize values from CBHandleRemoteData since the last obtainRecvDataLength
     * call.
     */
    private static int recvDataLength = 0;
    /**
     * Returns the bytes counted since the previous call and resets the counter. For example, after
     * reports of 100 and 250 it returns 350, and an immediate second call returns 0.
     */
    public static int obtainRecvDataLength() {
        final int value = recvDataLength;
        recvDataLength = 0;
        return value;
    }

    /**
     * Clearing the cached user makes the next user event rebuild it from P2pManager.loginAccount.
     */
    public static void resetData() {
        CurrentLoginUser = null;
    }

    @Override
    public void CBHandleConnectionEvent(P2PWrapper wrapper, String Id,
            int error) {
        Log.i(TAG, String.format("CBHandleConnectionEvent: %s, %s", Id, error));
    }

    @Override
    public TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper,
            long hIof, String fileName, long fileSize, int vUser,
            String errorMsg, boolean bRecv) {
        // File events are only logged; no transfer session is returned.
        Log.i(TAG, String.format("CBHandleFileEvent: %s, %s, %s, %s, %s, %s",
                hIof, fileName, fileSize, vUser, errorMsg, bRecv));

        return null;
    }

    @Override
    public void CBHandleFriendEvent(P2PWrapper wrapper, String srcId,
            int wParam) {
        Log.i(TAG, String.format("CBHandleFriendEvent: %s, %s", srcId, wParam));
        // Every friend request is accepted by passing true, whatever the source id.
        wrapper.FriendAccept(srcId, true);
    }

    @Override
    public void CBHandleMessageEvent(P2PWrapper wrapper, String srcId,
            String strMsg, boolean bRecv, int msgSize) {
        // Two catch layers: the inner one catches JSON parsing and listener errors, the outer one
        // anything else, so no exception reaches the P2P library.
        try {
            Log.i(TAG, String.format("CBHandleMessageEvent: %s, %s", srcId, strMsg));

            // A null or empty message is ignored without logging a parse error.
            if (!TextUtils.isEmpty(strMsg)) {
                try {
                    JSONObject jBody = new JSONObject(strMsg);
                    // optString yields an empty string when the key is missing, so such messages
                    // match no action and fall through to the msgCategory check.
                    String action = jBody.optString("action");

                    if (ACTION_ADD.equalsIgnoreCase(action)) {
                        String deviceId = jBody.optString("deviceid");

                        Log.i(TAG, "CBHandleMessageEvent invoke callback for insert deviceId: " + deviceId);
                        // Listeners are copied into an array before the loop, so the loop walks
                        // this snapshot rather than the live list, and null entries are skipped.
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                listener.onXmppMessage(XmppType.AddNewCamera, deviceId);
                            }
                        }
                    } else if (ACTION_ADD_ERROR.equalsIgnoreCase(action)) {
                        String errorCode = jBody.optString("errorcode");

                        Log.i(TAG, "CBHandleMessageEvent invoke callback for add new camera error: " + errorCode);
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                // Listeners receive the whole JSON object here; the extracted
                                // errorcode is only logged.
                                listener.onXmppMessage(XmppType.AddNewCameraError, jBody);
                            }
                        }
                    } else if (ACTION_DEELTE.equalsIgnoreCase(action)) {
                        String did = jBody.optString("did");

                        Log.i(TAG, "CBHandleMessageEvent invoke callback for delete did: " + did);
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                listener.onXmppMessage(XmppType.DeleteCamera, did);
                            }
                        }
                    } else if (ACTION_CHPWD.equalsIgnoreCase(action)) {
                        Log.i(TAG, "CBHandleMessageEvent invoke callback for change password");
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                // A password change carries no payload, so null is passed.
                                listener.onXmppMessage(XmppType.ChangePassword, null);
                            }
                        }
                    } else if (ACTION_DVR_EXPIRED.equalsIgnoreCase(action)) {
                        String did = jBody.optString("did");

                        Log.i(TAG, "CBHandleMessageEvent invoke callback for dvr expired: " + did);
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                listener.onXmppMessage(XmppType.DvrExpired, did);
                            }
                        }
                    } else if (ACTION_DVR_UPGRADE.equalsIgnoreCase(action)) {
                        String did = jBody.optString("did");
                        String serviceId = jBody.optString("serviceid");

                        Log.i(TAG, String.format("CBHandleMessageEvent invoke callback for dvr upgrade: did=%s, serviceId=%s",
                                did, serviceId));
                        IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                        P2pManager.peerChangedListeners.toArray(array);
                        for (IPeerChangedListener listener : array) {
                            if (null != listener) {
                                // Only did reaches listeners; serviceId is used just for logging.
                                listener.onXmppMessage(XmppType.DvrUpgrade, did);
                            }
                        }
                    } else if (ACTION_UPNS.equalsIgnoreCase(action)) {
                        String product = jBody.optString("product");
                        String context = jBody.optString("context");
                        String deviceID = jBody.optString("DeviceID");
                        String title = jBody.optString("title");

                        // The push notification is shown only when the message's product matches
                        // the OEM product key ignoring case and both notification settings are
                        // true. The device id fills two arguments.
                        if (AppSetting.oem.getProductKey().equalsIgnoreCase(product)) {

                            // send notification to system tray
                            Log.i(TAG, "CBHandleMessageEvent try to broadcast notification");
                            if (AppSetting.RecvNotification && AppSetting.RecvNotification_Global) {
                                NotificationUtils.generateNotification(title, context, deviceID, deviceID);
                            } else {
                                Log.i(TAG, String.format("Notification is ignored: %s, %s", AppSetting.RecvNotification, AppSetting.RecvNotification_Global));
                            }
                        } else {
                            Log.w(TAG, "key do not macthed");
                        }
                    } else if("camera".equalsIgnoreCase(jBody.optString("msgCategory"))) {
                        new ProcessXmppMessageTask(srcId, strMsg).start();
                    } else {
                        Log.e(TAG, "CBHandleMessageEvent nonsupported action: " + action);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "CBHandleMessageEvent occur unexpected exception: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "CBHandleMessageEvent occur unexcepted error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void CBHandleRemoteConnect(P2PWrapper wrapper, long hUser) {
        try {
            // Only the last 18 characters of the peer id are used. For example, a 24-character id
            // gives substring(6). Ids shorter than 18 characters or null are only logged.
            String srcId = wrapper.GetPeerId(hUser);
            if (null != srcId && srcId.length() >= 18) {
                new GetDevicePreviewStatusTask(wrapper, hUser, srcId.substring(srcId.length() - 18)).start();
                Log.i(TAG, "CBHandleRemoteConnect: srcId=" + srcId.substring(srcId.length() - 18));
            } else {
                Log.i(TAG, "CBHandleRemoteConnect: fullPeerId=" + srcId);
            }
        } catch (Exception ex) {
            Log.e(TAG, "CBHandleRemoteConnect occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void CBHandleRemoteData(P2PWrapper wrapper, long hUser, int dataSize) {
        Log.i(TAG, String.format("CBHandleRemoteData: %s, %s", hUser, dataSize));
        // Added here and cleared only by obtainRecvDataLength.
        recvDataLength += dataSize;
    }

    @Override
    public void CBHandleUserEvent(P2PWrapper wrapper, String fullPeerId,
            int modeRemote) // 1: online; other: offline
    {
        try {
            // The minimum length is 6 + 12 = 18, which also keeps the substring start below
            // non-negative.
            if (fullPeerId.length() < ("ANDRC_".length() + 12)) {
                Log.e(TAG, "CBHandleUserEvent: invalid fullPeerId: " + fullPeerId);
            } else {
                String srcId = fullPeerId.substring(fullPeerId.length() - 18);
                // An id is accepted if its last 18 characters are exactly four word characters,
                // then "S_", then anything, for example "ABCDS_123456789012", or if the full id
                // equals this device's own P2P id.
                if (!srcId.matches("\\w{4}+S_.*") && !fullPeerId.equalsIgnoreCase(wrapper.Getp2pId())) {
                    Log.e(TAG, "CBHandleUserEvent: invalid format srcId: " + srcId);
                } else {
                    // When APP_SOLUTION is 1, the escaped login user is built once from the
                    // account P2pManager holds and reused for later events.
                    if (1 == AppSetting.APP_SOLUTION
                            && TextUtils.isEmpty(CurrentLoginUser) && !TextUtils.isEmpty(P2pManager.loginAccount)) {
                        CurrentLoginUser = P2pManager.loginAccount.replace("@", "\\40");
                    }
                    Log.i(TAG, "CBHandleUserEvent: srcId=" + srcId + ", status=" + modeRemote);

                    // When APP_SOLUTION is 1, an id that does not start with the lowercased login
                    // user belongs to a friend and updates the friend map and listeners. All other
                    // events, and every event when APP_SOLUTION is not 1, use the own-device map.
                    if (1 == AppSetting.APP_SOLUTION && !fullPeerId.startsWith(CurrentLoginUser.toLowerCase())) {
                        // current login user is friend.
                        Log.i(TAG, String.format("CBHandleUserEvent: friend user event! current=%s, friend=%s", CurrentLoginUser, fullPeerId.split("@")[0]));
                        if(modeRemote == 1) {
                            // Friend online: the entry is added and listeners are notified only if
                            // srcId is absent, so a repeated online event notifies nobody.
                            if (P2pManager.onlinePeerIdMapFriend != null && !P2pManager.onlinePeerIdMapFriend.containsKey(srcId)) {
                                P2pManager.onlinePeerIdMapFriend.put(srcId, fullPeerId);

                                IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListenersFriend.size()];
                                P2pManager.peerChangedListenersFriend.toArray(array);
                                for (IPeerChangedListener listener : array) {
                                    if (null != listener) {
                                        listener.onPeerConnected(srcId);
                                    }
                                }
                            }
                        } else {
                            // Friend offline: removal and notification happen only when srcId was
                            // present.
                            if (P2pManager.onlinePeerIdMapFriend != null && P2pManager.onlinePeerIdMapFriend.containsKey(srcId)) {
                                P2pManager.onlinePeerIdMapFriend.remove(srcId);

                                IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListenersFriend.size()];
                                P2pManager.peerChangedListenersFriend.toArray(array);
                                for (IPeerChangedListener listener : array) {
                                    if (null != listener) {
                                        listener.onPeerDisconnected(srcId);
                                    }
                                }
                            }
                        }
                    } else {
                        // current login user is self
                        if(modeRemote == 1) {
                            // Unlike the friend branch there is no presence check, so every online
                            // event overwrites the entry and notifies listeners again.
                            if (P2pManager.onlinePeerIdMap != null) {
                                P2pManager.onlinePeerIdMap.put(srcId, fullPeerId);

                                IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                                P2pManager.peerChangedListeners.toArray(array);
                                for (IPeerChangedListener listener : array) {
                                    if (null != listener) {
                                        listener.onPeerConnected(srcId);
                                    }
                                }
                            }
                        } else {
                            // Own-device offline: listeners hear of it only if srcId was in the
                            // map, so duplicate offline events are silent.
                            if (P2pManager.onlinePeerIdMap != null && P2pManager.onlinePeerIdMap.containsKey(srcId)) {
                                P2pManager.onlinePeerIdMap.remove(srcId);

                                IPeerChangedListener[] array = new IPeerChangedListener[P2pManager.peerChangedListeners.size()];
                                P2pManager.peerChangedListeners.toArray(array);
                                for (IPeerChangedListener listener : array) {
                                    if (null != listener) {
                                        listener.onPeerDisconnected(srcId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "CBHandleUserEvent occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
