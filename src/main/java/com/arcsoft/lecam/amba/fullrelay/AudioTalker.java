/*
 * Wraps one native audio buffer used for talking to the camera. `init` creates the proxy and a
 * native handle once, with the sample rate and codec picked by a static flag. `start` and `stop`
 * act on that handle only when it is positive. `uninit` releases the handle and drops the proxy,
 * so a later `init` builds a new one. The static block loads two native libraries when the class
 * is first initialized.
 */
package com.arcsoft.lecam.amba.fullrelay;

import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;

public class AudioTalker {
    private final String TAG = AudioTalker.class.getSimpleName();

    /**
     * Copied from `AppSetting.UseAAC` once, at class initialization, so a later change to that
     * setting does not change the codec used by new talkers.
     */
    private static boolean Flag_UseAAC = AppSetting.UseAAC;

    /**
     * Treated as valid only when greater than zero; `start`, `stop` and `uninit` skip their native
     * call for zero or negative values.
     */
    private long mAudioBufferHandle;

    private AudioBufferProxy mAudioBufferProxy;

    /**
     * Codec identifiers passed to native init, each paired with its own sample rate: AAC with
     * 48000 Hz, G726 with 16000 Hz.
     */
    private static final long CodecType_AAC = 1633772320;
    private static final long CodecType_G726 = 926037536;
    private static final int SampRateForAAC = 48000;
    private static final int SampRateForG726 = 16000;

    public long getAudioTalkerHandle() {
        Log.i(TAG, "getAudioTalkerHandle: " + mAudioBufferHandle);
        return mAudioBufferHandle;
    }

    public void init(String libPath) {
        Log.i(TAG, "AudioTalk init enter: " + libPath);
        // A second `init` while a proxy exists does nothing, so the first handle is kept and the
        // new `libPath` is ignored.
        if (mAudioBufferProxy == null) {
            mAudioBufferProxy = new AudioBufferProxy();
            if (Flag_UseAAC) {
                mAudioBufferHandle = mAudioBufferProxy.AM_Audio_Buffer_Init(libPath, SampRateForAAC, CodecType_AAC);
            } else {
                mAudioBufferHandle = mAudioBufferProxy.AM_Audio_Buffer_Init(libPath, SampRateForG726, CodecType_G726);
            }
            Log.i(TAG, "init AudioBufferHandle: " + mAudioBufferHandle);
        }
        Log.i(TAG, "AudioTalk leave");
    }

    public void start() {
        Log.i(TAG, "AudioBufferProxy start enter");
        if (mAudioBufferProxy != null) {
            // A zero or negative result from native init is logged as a warning here and no start
            // is attempted.
            if (mAudioBufferHandle > 0) {
                Log.i(TAG, "start AudioBufferHandle: " + mAudioBufferHandle);
                int nReturn = mAudioBufferProxy.AM_Audio_Buffer_Start(mAudioBufferHandle);
                Log.i(TAG, "AM_Audio_Buffer_Start: " + nReturn);
            } else {
                Log.w(TAG, "start AudioBufferHandle: " + mAudioBufferHandle);
            }
        } else {
            Log.w(TAG, "AudioBufferProxy == null");
        }
        Log.i(TAG, "AudioBufferProxy start leave");
    }

    public void stop() {
        Log.i(TAG, "AudioBufferProxy stop enter");
        if (mAudioBufferProxy != null) {
            if (mAudioBufferHandle > 0) {
                Log.i(TAG, "stop AudioBufferHandle: " + mAudioBufferHandle);
                mAudioBufferProxy.AM_Audio_Buffer_Stop(mAudioBufferHandle);
            } else {
                Log.w(TAG, "stop AudioBufferHandle: " + mAudioBufferHandle);
            }
        } else {
            Log.w(TAG, "AudioBufferProxy == null");
        }
        Log.i(TAG, "AudioBufferProxy stop leave");
    }

    public void uninit() {
        Log.i(TAG, "AudioTalk uninit enter");
        if (mAudioBufferProxy != null) {
            if (mAudioBufferHandle > 0) {
                Log.i(TAG, "uninit AudioBufferHandle: " + mAudioBufferHandle);
                mAudioBufferProxy.AM_Audio_Buffer_Uninit(mAudioBufferHandle);
            }
            // Dropped even when the handle was never valid, so the next `init` creates a fresh
            // proxy and handle.
            mAudioBufferProxy = null;
        }
        Log.i(TAG, "AudioTalk uninit leave");
    }

    static {
        // Runs once when the class is first loaded, before any instance method can make a native
        // call.
        SystemUtils.loadLibrary("audiobuffer");
        SystemUtils.loadLibrary("mv3_mediarecorder");
    }
}
