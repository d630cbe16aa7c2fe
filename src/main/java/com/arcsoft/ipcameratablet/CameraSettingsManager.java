/*
 * Holds one camera's state for the player: its CameraInfo, current settings Profile, online flag
 * and DVR service details, which it exposes through DeviceItem overrides. Construction registers a
 * peer listener and starts a DeviceInfoLoadTask, whose result DvrInfoListener writes back. Peer
 * and XMPP events arrive through CameraPeerListener and are applied on CameraMessageHandler.
 * Renames take one of three routes (XMPP, a configuration-center save or a P2P task), and every
 * route ends in notifyNameResult. reload tears this wiring down.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetDeviceNameTask;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;

import java.util.concurrent.ConcurrentHashMap;

public class CameraSettingsManager extends DeviceItem {
    private static final String logTag = CameraSettingsManager.class.getSimpleName();
    private final Context context;

    CameraInfo cameraInfo;
    Profile profile;

    boolean destroyed = false;
    /**
     * Stays true until a DVR info load completes. resetDvr sets it back to true, and canDelete
     * requires it to be false.
     */
    boolean dvrInfoMissing = true;
    DeviceInfo dvrDeviceInfo;

    /**
     * Holds the reset argument of the most recent startRefresh; the constructor's initial load
     * passes false.
     */
    private boolean refreshing = false;
    Handler handler;
    /**
     * Identifies the current load. DvrInfoListener ignores results from any task that is no longer
     * this one.
     */
    DeviceInfoLoadTask refreshTask;

    private IPeerChangedListener peerListener;

    public CameraSettingsManager(Context context, CameraInfo cameraInfo) {
        handler = new CameraMessageHandler(this);
        peerListener = new CameraPeerListener(this);

        this.context = context;
        this.cameraInfo = cameraInfo;
        // Seeds checked from the current online-peer map, so that later connect and disconnect
        // events are compared against the real starting state.
        checked = checkOnlinePeer();
        profile = new Profile();

        P2pManager.addPeerChangedListener(peerListener);
        startRefresh(false);
    }

    /**
     * Posts the result as message 3 so that the UI update runs on the handler. On success it also
     * broadcasts the new name, keyed by the src id, for other components.
     */
    final void notifyNameResult(boolean ok, String deviceName, PlayerBarActions callback) {
        Message statusMsg = Message.obtain();
        statusMsg.what = 3;
        statusMsg.arg1 = ok ? 0 : -1;
        statusMsg.obj = new Object[]{deviceName, callback};
        handler.sendMessage(statusMsg);

        if (ok) {
            Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceName");
            intent.putExtra("com.DXGTech.SeeingCloud.src", this.cameraInfo.getSrcId());
            intent.putExtra("com.DXGTech.SeeingCloud.devicename", deviceName);
            context.sendBroadcast(intent);
        }
    }

    private void startRefresh(boolean reset) {
        this.refreshing = reset;
        // Cancels any earlier load so that only one task's result is accepted by DvrInfoListener's
        // refreshTask comparison.
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        DvrInfoListener dvrListener = new DvrInfoListener(this);
        this.refreshTask = new DeviceInfoLoadTask(getStatusText(), dvrListener);
        refreshTask.execute();
    }

    private void saveNameToConfigCenter(String deviceName, PlayerBarActions callback) {
        // A fresh Profile is passed, not the loaded one; SaveCameraNameTask sets only its title
        // before saving with paths {1}.
        Profile profile = new Profile();
        new SaveCameraNameTask(this, profile, deviceName, callback).execute();
    }

    final void refreshProfile() {
        new RefreshSettingTask(this).execute();
    }

    public void resetDvr() {
        // Marks DVR info as missing and starts a reset load, then calls notifyRemoved.
        // DvrInfoListener calls notifyRemoved again once the new info arrives.
        dvrInfoMissing = true;
        startRefresh(true);
        notifyRemoved();
    }

    @Override
    public boolean canDelete() {
        return (!dvrInfoMissing) && (dvrDeviceInfo != null);
    }

    @Override
    public boolean isNameFree(String deviceId) {
        return cameraInfo.getSrcId().equalsIgnoreCase(deviceId);
    }

    @Override
    protected void dispatchEvent(CameraStateListener stateListener) {
        stateListener.onReady();
        new LoadCameraSettingTask(this, stateListener).execute();
    }

    @Override
    protected void validateNameAsync(String deviceName, PlayerBarActions callback) {
        // onBack runs before any rename attempt, and the outcome arrives later through
        // notifyNameResult. When new settings are supported, an online camera (isLoaded) is
        // renamed by an XMPP request and an offline one by a configuration-center save. Otherwise
        // a P2P task is used.
        callback.onBack();
        if (AppSetting.SUPPORTNEWSETTING) {
            if (isLoaded()) {
                Log.i(logTag, "rename by XMPP");
                XmppMessageManager.sendXmppMessage(cameraInfo.getSrcId(),
                        new XmppSettingsRequest(1793, 1, deviceName),
                        new SetNameXmppCallback(this, deviceName, callback));
            } else {
                Log.i(logTag, "rename by configure center");
                saveNameToConfigCenter(deviceName, callback);
            }
        } else {
            Log.i(logTag, "rename by p2p");
            SetNameP2pCallback nameCallback = new SetNameP2pCallback(this, deviceName, callback);
            new SetDeviceNameTask(context,
                    P2pManager.getP2pWrapper(),
                    getLabel(),
                    deviceName).start(nameCallback);
        }
    }

    @Override
    public boolean isAvailable() {
        return dvrInfoMissing;
    }

    public boolean isSameDid(String deviceId) {
        // Empty or null ids never match; any other id is compared with the did, ignoring case.
        return TextUtils.isEmpty(deviceId) ?
                false : cameraInfo.getDid().equalsIgnoreCase(deviceId);
    }

    @Override
    public void reload() {
        // destroyed is set first, so a load result arriving after this call is dropped by
        // DvrInfoListener.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        P2pManager.removePeerChangedListener(peerListener);
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return checked;
    }

    @Override
    public String getLabel() {
        return cameraInfo.getSrcId();
    }

    @Override
    public String getStatusText() {
        return cameraInfo.getDid();
    }

    @Override
    public String getCurrentName() {
        return cameraInfo.getName();
    }

    @Override
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

    public CameraInfo getCamera() {
        return cameraInfo;
    }

    public boolean checkOnlinePeer() {
        // A null map counts as offline.
        ConcurrentHashMap map = P2pManager.onlinePeerIdMap;
        return map != null && map.containsKey(getLabel());
    }

    public DeviceInfo getDvrInfo() {
        return dvrDeviceInfo;
    }

    public boolean hasFullRelay() {
        return AppSetting.SUPPORTALLFULLRELAY ? true : cameraInfo.getDvrStatus() > 1;
    }

    public boolean hasDvrService() {
        return cameraInfo.getDvrStatus() > 1;
    }

    public int getDvrServiceId() {
        // -1 means no DVR info has been loaded yet.
        return dvrDeviceInfo == null ? -1 : dvrDeviceInfo.iServiceID;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

}
