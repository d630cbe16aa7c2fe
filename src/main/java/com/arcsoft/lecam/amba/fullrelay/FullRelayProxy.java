/*
 * Opens a stream buffer in the constructor from one of three sources (P2P, single-camera relay or
 * four-channel) and starts live preview at once. The native connection callback stores the last
 * state code and forwards it to the registered `FullRelayProxyCallback`. An `AudioTalker` is
 * created on the first `startAudioTalker`, started, and its handle attached to the buffer.
 * `stopAudioTalker` detaches and stops it. `uninit` stops audio, releases the talker, stops
 * preview and closes the buffer. After `uninit` the wrapper is null, so only `getCameraTime` still
 * gives a result.
 */
package com.arcsoft.lecam.amba.fullrelay;

import android.content.Context;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.data.CameraInfo;

public class FullRelayProxy {
    private final static String TAG = "FullRelayProxy";

    private AudioTalker mAudioTalker;
    private TcpBufferManager.ITcpBufferWrapper mBufWrapper;

    public String formatPlayUrl() {
        return mBufWrapper.formatPlayUrl();
    }

    FullRelayProxyCallback callback;
    /**
     * Last state code received from native, 0, 1 or 2; it starts at 0, so `startAudioTalker`
     * reports connecting if no native callback has arrived yet.
     */
    int currentCallbackResult = 0;
    private TCPBufferCallback mTcpBufferCallback = new TCPBufferCallback() {

        @Override
        public void HandleTCPBufferCB(int result) {
            XLog.i(TAG, "HandleTCPBufferCB result: " + result);
            switch (result) {
                case 0:
                    Log.i(TAG, "callback on connecting");
                    currentCallbackResult = result;
                    if (FullRelayProxy.this.callback != null) {
                        FullRelayProxy.this.callback.onConnecting();
                    }
                    break;
                case 1:
                    Log.i(TAG, "callback on idle");
                    currentCallbackResult = result;
                    if (FullRelayProxy.this.callback != null) {
                        FullRelayProxy.this.callback.onIdle();
                    }
                    break;
                case 2:
                    Log.i(TAG, "callback on busy");
                    currentCallbackResult = result;
                    if (FullRelayProxy.this.callback != null) {
                        FullRelayProxy.this.callback.onBusy();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void HandleTCPBufferCBUserData(int arg0, long arg1) {

        }
    };

    public long getCameraTime() {
        // Returns -1 once `uninit` has cleared the wrapper.
        return mBufWrapper == null ? -1 : mBufWrapper.getIpCamTime();
    }

    public FullRelayProxy(Context context, CameraInfo cameraInfo, boolean isP2pPreview, boolean is4Channels) {
        // `isP2pPreview` wins over `is4Channels`; for example true and true selects the P2P proxy,
        // while false and true selects the four-channel proxy.
        if (isP2pPreview) {
            mBufWrapper = TcpBufferManager.getP2pProxy(context, cameraInfo, true);
        } else if (!is4Channels) {
            mBufWrapper = TcpBufferManager.getTcpProxy(TcpBufferCallbackUtils.formatCamera(context, cameraInfo), true,
                    "FullRelayProxy for play");
        } else {
            mBufWrapper = TcpBufferManager.getTcpProxyFor4Channels(TcpBufferCallbackUtils.formatCameraFor4Channel(
                    context, cameraInfo), true);
        }
        // Preview starts as part of construction and runs until `uninit` calls `stopLivePreview`.
        mBufWrapper.startLivePreview();
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setCallback(FullRelayProxyCallback callback) {
        // The native callback is registered only when the listener reference changes; setting the
        // same listener twice registers nothing new. `removeCallback` clears only the listener, so
        // later native codes still update `currentCallbackResult`.
        if (this.callback != callback) {
            this.callback = callback;
            mBufWrapper.SetTCPBufferCB(mTcpBufferCallback);
        }
    }

    public void startAudioTalker() {
        Log.i(TAG, "startAudioTalker enter");
        if (mBufWrapper != null) {
            // The talker is built and initialized once, then reused across start and stop cycles
            // until `uninit` releases it.
            if (mAudioTalker == null) {
                mAudioTalker = new AudioTalker();
                mAudioTalker.init(AppSetting.AppFilesDir + "ArcPlugin.ini");
            }
            mAudioTalker.start();
            Log.i(TAG, "add audio buffer");
            // Replays the stored state so a listener set before this call learns the current
            // status now, without waiting for the next native callback.
            if (callback != null) {
                switch (currentCallbackResult) {
                    case 0:
                        Log.i(TAG, "callback on connecting");
                        callback.onConnecting();
                        break;
                    case 1:
                        Log.i(TAG, "callback on idle");
                        callback.onIdle();
                        break;
                    case 2:
                        Log.i(TAG, "callback on busy");
                        callback.onBusy();
                        break;
                    default:
                        break;
                }
            }
            mBufWrapper.addAudioBuf(mAudioTalker.getAudioTalkerHandle());
        } else {
            Log.w(TAG, "mTcpBufferProxy == null, please init first");
        }
        Log.i(TAG, "startAudioTalker leave");
    }

    public void stopAudioTalker() {
        Log.i(TAG, "stopAudioTalker enter");
        if (mAudioTalker != null) {
            // Detaches the audio buffer from the stream before stopping the talker, the reverse of
            // the order in `startAudioTalker`.
            mBufWrapper.removeAudioBuf();
            mAudioTalker.stop();
            Log.i(TAG, "mAudioTalker stopped");
        } else {
            Log.i(TAG, "mAudioTalker == null");
        }
        Log.i(TAG, "stopAudioTalker leave");
    }

    public void uninit() {
        Log.i(TAG, "uninit enter");
        // Runs before the wrapper is closed, so the audio buffer is removed from a still-open
        // stream.
        stopAudioTalker();
        if (mAudioTalker != null) {
            mAudioTalker.uninit();
            mAudioTalker = null;
        }
        mBufWrapper.stopLivePreview();
        mBufWrapper.close(false);
        // Cleared so that `getCameraTime` returns -1 after this point.
        mBufWrapper = null;
        Log.i(TAG, "uninit leave");
    }

    public interface FullRelayProxyCallback {
        /**
         * Same values as the native codes handled in `HandleTCPBufferCB`.
         */
        public static int AUDIO_TALKER_STATUS_CONNECTING = 0;
        public static int AUDIO_TALKER_STATUS_IDLE = 1;
        public static int AUDIO_TALKER_STATUS_BUSY = 2;

        public void onConnecting();

        public void onIdle();

        public void onBusy();
    }

}
