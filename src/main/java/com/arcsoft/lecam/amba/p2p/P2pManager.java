/*
 * Keeps the app's P2P session as static state. startP2p creates the shared collections and a
 * self-status tracker, then hands native startup to StartP2pTask, which stores the P2PWrapper here
 * once StartP2P succeeds. The other calls read that wrapper, the p2pStatus value and the two maps
 * from source id to full peer id. Most of them do nothing, or return null, -1, 0, false or an
 * empty string, while the wrapper or a collection is missing. login and logout start their tasks
 * and clear the maps. P2pUninitialization tears everything down on its own thread and leaves the
 * collections null until P2pInitialization runs again.
 */
package com.arcsoft.lecam.amba.p2p;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.p2p.P2PWrapper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class P2pManager
{
    /**
     * Values as the code here sets them: startP2p and StartP2pTask move -1 to 0, a successful
     * StartP2P moves it to 1, and P2pUninitialization goes through 5 back to -1. login refuses to
     * start while the value is 2, and isLogin checks for 3. The numbers do not follow that order
     * (3 is below 4), so compare with equality, never with less-than or greater-than.
     */
    public static final int    P2P_STATUS_ONLINE        = 3;
    public static final int          P2P_STATUS_UNINITING     = 5;
    public static final int          P2P_STATUS_OUT_PROCESSING= 4;
    public static final int          P2P_STATUS_IN_PROCESSING = 2;
    public static final int          P2P_STATUS_INITED        = 1;
    public static final int          P2P_STATUS_STARTING_P2P  = 0;
    public static final int          P2P_STATUS_UNINIT        = -1;

    /**
     * getSelfP2pId builds the self id from the literal "ANDRC_" rather than from this constant, so
     * changing one without the other makes them disagree.
     */
    public static final String ANDROID_P2P_ID_PREFIX = "ANDRC_";
    public static final String SERVER_P2P_ID_PREFIX = "xxxxS_";
    /**
     * Matches exactly four word characters, then "S_", then anything, e.g. "abcdS_01".
     */
    public static final String SERVER_P2P_ID_PATTERN = "\\w{4}+S_.*";

    /**
     * Results of a camera Wi-Fi setup (QR-code adding), reported with EVENT_CAM_RESULT when they
     * are not ConfigWifiRes.CONFIG_SUCCESS. Negative, so they never meet a success code.
     */
    public static final int RES_CONNECT_FAILED          = -1;
    public static final int RES_SEND_FAILED             = -2;
    public static final int RES_CAMERA_TIMEOUT          = -3;
    public static final int RES_CAMERA_ONLINED_ALREADY  = -4;
    public static final int RES_CAMERA_REJECT_MOREADMIN = -5;
    public static final int RES_COMMAND_FAILED          = -6;

    /**
     * Event ids passed to a peer-change listener during QR-code adding: the LED state of the
     * camera (payload Reponse_GetLedsInfo), a unicast message from the camera (the message is the
     * source string) and the camera's setup result (payload an Integer result code).
     */
    public static final int EVENT_LEDS_INFO             = 1;
    public static final int EVENT_UNICAST               = 2;
    public static final int EVENT_CAM_RESULT            = 3;

    /**
     * PTZ commands of the player's control panel, in the camera's codes (XmppDef, as sent by
     * SetPtzConfigTask): the move commands are the Subrequest_LensPan values of their direction,
     * reset is Subrequest_LensPan with PtzValue_LensPanReset, zoom is Subrequest_LensZoom.
     */
    public static final int PTZ_COMMAND_SETTING_RESET   = XmppDef.Subrequest_LensPan;
    public static final int PTZ_RESET_PRESET            = XmppDef.PtzValue_LensPanReset;
    public static final int PTZ_COMMAND_LEFT            = XmppDef.PtzValue_LensPanLeft;
    public static final int PTZ_COMMAND_RIGHT           = XmppDef.PtzValue_LensPanRight;
    public static final int PTZ_COMMAND_UP              = XmppDef.PtzValue_LensPanUp;
    public static final int PTZ_COMMAND_DOWN            = XmppDef.PtzValue_LensPanDown;
    public static final int PTZ_COMMAND_FOUCSZOOM       = XmppDef.Subrequest_LensZoom;
    /**
     * Image setting command; its value names the setting and its new state: FLIP_* go to
     * Subrequest_ImageFlip and MIRROR_* to Subrequest_ImageMirror, *_OPEN as 1 and *_CANCEL as 0.
     * It is no camera code itself.
     */
    public static final int PTZ_COMMAND_SETTING         = 0x100;
    public static final int FLIP_CANCEL                 = 0;
    public static final int FLIP_OPEN                   = 1;
    public static final int MIRROR_CANCEL               = 2;
    public static final int MIRROR_OPEN                 = 3;

    static final String TAG = P2pManager.class.getSimpleName();
    /**
     * Holds one of the P2P_STATUS_* values; some code writes the raw numbers, so a renumbered
     * constant leaves those writes stale.
     */
    public static int p2pStatus = P2P_STATUS_UNINIT;
    /**
     * Cached result of getSelfP2pId; logout and P2pUninitialization reset it to null, so the next
     * call reads the MAC address again.
     */
    public static String selfP2pId = null;

    /**
     * Given a live wrapper by setP2pWrapper, which StartP2pTask calls after StartP2P returns 0; it
     * is null before that and after P2pUninitialization.
     */
    static P2PWrapper wrapper = null;

    public static ArrayList peerChangedListeners;
    public static ArrayList peerChangedListenersFriend;
    /**
     * Keys are source ids and values are full peer ids, as the lookups here read them. Only
     * createAppObjBySrcId falls back to the friend map; isCameraOnline, getFullPeerIdBySrcId,
     * getIPCameraResIdByMacId and getLoginAccountBySrcId read the first map alone.
     */
    public static ConcurrentHashMap onlinePeerIdMap;
    public static ConcurrentHashMap onlinePeerIdMapFriend;

    /**
     * Read only when startP2p builds a StartP2pTask, so a change affects the next native start,
     * not one already running.
     */
    private static boolean enableLog = false;

    static {
        // Runs once on first use of the class, so the native libraries are loaded before any
        // wrapper call made from here.
        SystemUtils.ensureLoadP2pLibs();
    }

    public static String loginAccount = null;
    public static String loginPassword = null;

    /**
     * Creates only the collections that are missing, so calling it again keeps registered
     * listeners and map entries. The add methods do nothing until it has run.
     */
    public static synchronized void P2pInitialization()
    {
        if (peerChangedListeners == null) {
            peerChangedListeners = new ArrayList<IPeerChangedListener>();
        }
        if (peerChangedListenersFriend == null) {
            peerChangedListenersFriend = new ArrayList();
        }
        if (onlinePeerIdMap == null)
        {
            onlinePeerIdMap = new ConcurrentHashMap();
        }
        if (onlinePeerIdMapFriend == null)
        {
            onlinePeerIdMapFriend = new ConcurrentHashMap();
        }
    }

    public static void P2pUninitialization()
    {
        // Status listeners are dropped on the calling thread before the teardown thread starts.
        // The tracker object itself stays, so isSelfOnLine keeps reporting its last value.
        if (mSelfStatus != null )
        {
            mSelfStatus.close();
        }

        // Teardown runs on a new thread, so this method returns before the wrapper is stopped. A
        // startP2p call made before this thread clears the wrapper is skipped.
        new Thread(new Runnable()
        {
            public void run()
            {
                Log.i(P2pManager.TAG, "P2pUninitialization start");

                P2pManager.p2pStatus = P2P_STATUS_UNINITING;
                P2pManager.selfP2pId = null;

                LoggingThread.cancel();
                if (P2pManager.peerChangedListeners != null)
                {
                    P2pManager.peerChangedListeners.clear();
                    P2pManager.peerChangedListeners = null;
                }
                if (P2pManager.peerChangedListenersFriend != null)
                {
                    P2pManager.peerChangedListenersFriend.clear();
                    P2pManager.peerChangedListenersFriend = null;
                }
                if (P2pManager.onlinePeerIdMap != null)
                {
                    P2pManager.onlinePeerIdMap.clear();
                    P2pManager.onlinePeerIdMap = null;
                }
                if (P2pManager.onlinePeerIdMapFriend != null)
                {
                    P2pManager.onlinePeerIdMapFriend.clear();
                    P2pManager.onlinePeerIdMapFriend = null;
                }
                if (P2pManager.wrapper != null)
                {
                    Log.i(P2pManager.TAG, "P2pUninitialization stop p2p start: ");

                    P2pManager.wrapper.StopP2P();
                    P2pManager.wrapper = null;

                    Log.i(P2pManager.TAG, "P2pUninitialization stop p2p end: ");
                }
                P2pManager.p2pStatus = P2P_STATUS_UNINIT;
                Log.i(P2pManager.TAG, "P2pUninitialization set status: " + P2pManager.p2pStatus);

                Log.i(P2pManager.TAG, "P2pUninitialization end");
            }
        }).start();
    }

    /**
     * Ignored while the list is null, that is, before P2pInitialization or after
     * P2pUninitialization. A listener already present is not added a second time.
     */
    public static void addPeerChangedListener(IPeerChangedListener listener)
    {
        if ((peerChangedListeners != null) && (listener != null))
        {
            if (!peerChangedListeners.contains(listener)) {
                peerChangedListeners.add(listener);
            }
        }
    }

    public static void addPeerChangedListenerFriend(IPeerChangedListener listener)
    {
        if ((peerChangedListenersFriend != null) && (listener != null))
        {
            if (!peerChangedListenersFriend.contains(listener)) {
                peerChangedListenersFriend.add(listener);
            }
        }
    }

    /**
     * Does nothing until startP2p has made the tracker. Each new start replaces the tracker, so
     * self-status listeners must be added again after it.
     */
    public static void addSelfOnlineListener(PeerStatusListenerable.IPeerStatusListener listener)
    {
        if (mSelfStatus != null)
        {
            mSelfStatus.addListener(listener);
        }
    }

    /**
     * Resolves srcId to its full peer id and asks the wrapper for an app object. The friend map is
     * consulted only when the first map lacks the key. The result is 0 when srcId or the wrapper
     * is null or neither map knows the id. A non-zero result must be released with destroyAppObj.
     */
    public static long createAppObjBySrcId(String srcId)
    {
        Log.i(TAG, "Create AppObj start, srcId=" + srcId);
        long appObj = 0L;
        if ((srcId != null) && (wrapper != null))
        {
            if ((onlinePeerIdMap != null) && (onlinePeerIdMap.containsKey(srcId)))
            {
                String fullPeerId = (String)onlinePeerIdMap.get(srcId);
                if (fullPeerId != null) {
                    appObj = wrapper.CreateAppObjByFullId(fullPeerId);
                }
            }
            else if ((onlinePeerIdMapFriend != null) && (onlinePeerIdMapFriend.containsKey(srcId)))
            {
                String fullPeerId = (String)onlinePeerIdMapFriend.get(srcId);
                if (fullPeerId != null) {
                    appObj = wrapper.CreateAppObjByFullId(fullPeerId);
                }
            }
        }
        Log.i(TAG, String.format("Create AppObj end, srcId=%s, session=%s", new Object[] { srcId, Long.valueOf(appObj) }));
        return appObj;
    }

    /**
     * Ignores 0 and negative handles, so a caller can pass the result of createAppObjBySrcId
     * unchecked, as SendFadeDataTask does in its finally block.
     */
    public static void destroyAppObj(long appObj)
    {
        if ((wrapper != null) && (appObj > 0L)) {
            wrapper.DestroyAppObj(appObj);
        }
    }

    public static void enableLog(boolean value) {
        Log.v(TAG, "P2pManager enable log value: " + value);
        enableLog = value;
    }

    public static String getFullPeerIdBySrcId(String srcId)
    {
        String fullPeerId = null;
        if (onlinePeerIdMap != null) {
            fullPeerId = (String)onlinePeerIdMap.get(srcId);
        }
        return fullPeerId;
    }

    /**
     * Returns the first key of the first map that contains macId, ignoring case; e.g. "AB12"
     * matches a key ending in "ab12cd". ConcurrentHashMap iteration order is unspecified, so when
     * several keys match, which one is returned is not fixed.
     */
    public static String getIPCameraResIdByMacId(String macId) {
        String resId = null;
        if (TextUtils.isEmpty(macId)) {
            resId = null;
        } else if (onlinePeerIdMap != null) {
            for (Object key : onlinePeerIdMap.keySet())
            {
                String srcId = (String) key;
                if (srcId.toLowerCase().contains(macId.toLowerCase())) {
                    resId = srcId;
                    break;
                }
            }
        }
        return resId;
    }

    /**
     * Returns the part of the full peer id before the first "@", e.g. "cam01@host/res" gives
     * "cam01"; an id without "@" is returned whole.
     */
    public static String getLoginAccountBySrcId(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            return null;
        } else {
            if ((onlinePeerIdMap != null) && (onlinePeerIdMap.containsKey(srcId))) {
                String fullPeerId = (String) onlinePeerIdMap.get(srcId);
                if (fullPeerId != null) {
                    String[] parts = fullPeerId.split("@");
                    return parts[0];
                }
            }
            return null;
        }
    }

    /**
     * The native handle is narrowed to int, keeping only its low 32 bits; -1 means there is no
     * wrapper.
     */
    public static int getP2pHandle()
    {
        int value = -1;
        if (wrapper != null) {
            value = (int)wrapper.GetNativeP2PHandle();
        }
        return value;
    }

    public static P2PWrapper getP2pWrapper() {
        return wrapper;
    }

    public static final String getSdkVersion() {
        String ver = "";
        if (wrapper != null) {
            ver = wrapper.GetSdkVersion();
        }
        Log.i(TAG, "Logon version: " + ver);
        return ver;
    }

    public static String getSelfFullPeerId()
    {
        String fullPeerId = null;
        if (wrapper != null) {
            fullPeerId = wrapper.Getp2pId();
        }
        return fullPeerId;
    }

    /**
     * Builds "ANDRC_" plus the local MAC address once and caches it. If the MAC is empty, it
     * returns null and tries again on the next call.
     */
    public static String getSelfP2pId(Context context)
    {
        if (selfP2pId == null)
        {
            String macAddress = SystemUtils.getLocalMacAddress(context);
            if (!TextUtils.isEmpty(macAddress)) {
                selfP2pId = "ANDRC_" + macAddress;
            }
        }
        return selfP2pId;
    }

    public static String getSoftwareId()
    {
        String softwareId = null;
        if (wrapper != null) {
            softwareId = wrapper.GetSoftwareId();
        }
        return softwareId;
    }

    /**
     * Keeps the last 18 characters, e.g. a 25-character id yields the characters from index 7 to
     * 24. Ids shorter than 18, and null, come back unchanged.
     */
    public static String getSrcIdByFullPeerId(String fullPeerId)
    {
        String srcId = fullPeerId;
        if ((fullPeerId != null) && (fullPeerId.length() >= 18)) {
            srcId = fullPeerId.substring(fullPeerId.length() - 18);
        }
        return srcId;
    }

    public static boolean isCameraOnline(String srcId)
    {
        if ((TextUtils.isEmpty(srcId)) || (onlinePeerIdMap == null)) {
            return false;
        } else {
            return onlinePeerIdMap.containsKey(srcId);
        }
    }

    public static boolean isLogin() {
        return p2pStatus == P2P_STATUS_ONLINE;
    }

    public static boolean isSelfOnLine()
    {
        if (mSelfStatus == null) {
            return false;
        } else {
            return mSelfStatus.isOnline();
        }
    }

    /**
     * Only status 2 blocks a new LoginTask; any other value, including -1 before P2P has started,
     * starts one. The task gets the current wrapper, which is null until StartP2pTask has
     * succeeded.
     */
    public static void login(Context context, Handler handler, final String token, final String account, final String password, final String unifiedId)
    {
        if (p2pStatus != P2P_STATUS_IN_PROCESSING)
        {
            new LoginTask(context.getApplicationContext(), handler, wrapper, token, account, password, unifiedId).start();

            // Stored without waiting for the task's result, so they hold the last attempt, not the
            // last successful login.
            loginAccount = account;
            loginPassword = password;

            P2pCallback.resetData();
            if (onlinePeerIdMap != null) {
                onlinePeerIdMap.clear();
            }
            if (onlinePeerIdMapFriend != null) {
                onlinePeerIdMapFriend.clear();
            }
        }
        else {
            Log.i(TAG, "P2pManager already process LoginTask");
        }
    }

    /**
     * The tracker is forced offline first, so self-status listeners get one offline call on the
     * main thread if it was online, even with no disconnect callback. The maps and the cached self
     * id are then reset on the calling thread.
     */
    public static void logout(Context context, Handler handler)
    {
        if (mSelfStatus != null) {
            mSelfStatus.forceSetStatus(false);
        }
        new LogoutTask(context, handler, wrapper).start();
        if (onlinePeerIdMap != null) {
            onlinePeerIdMap.clear();
        }
        if (onlinePeerIdMapFriend != null) {
            onlinePeerIdMapFriend.clear();
        }
        selfP2pId = null;
        P2pCallback.resetData();
    }

    /**
     * True only when a wrapper exists, resId is non-empty and RemoveDeviceInfo returns 0; any
     * other return code is logged and gives false.
     */
    public static boolean removeDeviceFromP2p(String resId)
    {
        boolean bSuccess = true;
        int result = -1;
        if ((wrapper != null) && (!TextUtils.isEmpty(resId))) {
            result = wrapper.RemoveDeviceInfo(resId);
            Log.i(TAG, String.format("P2pManager remove device %s result: %s.", new Object[] { resId, Integer.valueOf(result) }));
            if (result != 0) {
                bSuccess = false;
            }
        } else {
            bSuccess = false;
        }
        return bSuccess;
    }

    public static void removePeerChangedListener(IPeerChangedListener listener)
    {
        if ((peerChangedListeners != null) && (listener != null))
        {
            if (peerChangedListeners.contains(listener)) {
                peerChangedListeners.remove(listener);
            }
        }
    }

    public static void removePeerChangedListenerFriend(IPeerChangedListener listener)
    {
        if ((peerChangedListenersFriend != null) && (listener != null))
        {
            if (peerChangedListenersFriend.contains(listener)) {
                peerChangedListenersFriend.remove(listener);
            }
        }
    }

    public static void removeSelfOnlineListener(PeerStatusListenerable.IPeerStatusListener listener)
    {
        if (mSelfStatus != null) {
            mSelfStatus.removeListener(listener);
        }
    }

    public static void sendFadeData(String srcId)
    {
        new SendFadeDataTask(srcId).start();
    }

    /**
     * Passed to the wrapper only while status is 3; otherwise the change is dropped, not queued
     * for later.
     */
    public static void setNetworkStatus(boolean connected)
    {
        if ((wrapper != null) && (isLogin()))
        {
            Log.i(TAG, "P2pManager setNetworkStatus: " + connected);
            wrapper.SetNetworkStatus(connected);
        }
        else
        {
            Log.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
        }
    }

    public static void setP2pWrapper(P2PWrapper p2pWrapper)
    {
        wrapper = p2pWrapper;
    }

    /**
     * Skipped while a wrapper exists or a start is pending (status 0). Setting 0 here before the
     * task thread starts turns a second call during startup into a no-op, and synchronized stops
     * two callers from both passing the test.
     */
    public static synchronized void startP2p(Context context)
    {
        if((wrapper != null) || (p2pStatus == P2P_STATUS_STARTING_P2P))
        {
            Log.i(TAG, "startP2p skipped, wrapper != null");
        }
        else
        {
            p2pStatus = P2P_STATUS_STARTING_P2P;
            P2pInitialization();
            new StartP2pTask(context, enableLog).start();
            // The self-status tracker uses the "ANDRC_"+MAC id; if the MAC is unknown no tracker
            // is made, as its peer callbacks would throw on equalsIgnoreCase with a null id.
            String selfId = getSelfP2pId(context);
            mSelfStatus = (selfId != null) ? new PeerStatusListenerable(selfId) : null;

            // A null tracker is ignored by the null check in addPeerChangedListener. Otherwise the
            // tracker receives the peer callbacks delivered to that list.
            addPeerChangedListener(mSelfStatus);
        }
    }

    /**
     * Null until startP2p runs, replaced on each start, and not cleared by P2pUninitialization.
     */
    private static PeerStatusListenerable mSelfStatus;
}
