/*
 * Wraps the native MP4 muxer. The static block loads its native libraries, and `init` must run
 * before any other method because it creates the proxy and handle they all use. `prepareForRecord`
 * stores the output directory and returns a native value for the caller. `startRecord` and
 * `stopRecord` switch recording on and off, guarded by `mInRecording`. `raw2mp4` converts a raw
 * file, and `uninit` stops any active recording before releasing the native handle.
 */
package com.arcsoft.lecam.amba.fullrelay;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.io.File;

public class Mp4MuxProxy {
    static {
        // The outer catch covers `Exception` only; a linking failure from `System.load` is an
        // `Error`, which the inner catch handles.
        try {
            Log.i("Mp4MuxProxy", "Load libraries start");
            SystemUtils.loadLibrary("mv3_platform");
            SystemUtils.loadLibrary("mv3_common");

            SystemUtils.loadLibrary("p2pcrypto");
            SystemUtils.loadLibrary("gnustl_shared");
            SystemUtils.loadLibrary("protobuf");
            SystemUtils.loadLibrary("p2pssl");
            SystemUtils.loadLibrary("audiobuffer");
            SystemUtils.loadLibrary("tcpbuffer");

            SystemUtils.loadLibrary("mv3_sourceparser");
            SystemUtils.loadLibrary("mv3_mpplat");
            SystemUtils.loadLibrary("mv3_playerbase");
            // Loaded by absolute path from the app files directory rather than the system library
            // path. As in SystemUtils.loadLibrary, a library that is absent is logged and the class
            // still loads.
            try {
                System.load(AppSetting.AppFilesDir + "libmv3_jni.so");
            } catch (UnsatisfiedLinkError e) {
                Log.e("Mp4MuxProxy", "native library libmv3_jni.so not loaded: " + e.getMessage());
            }

            Log.i("Mp4MuxProxy", "Load libraries end");
        } catch (Exception e) {
            Log.e("Mp4MuxProxy", "Load library exception: " + e.getMessage());
        }
    }

    private final static String TAG = "Mp4MuxProxy";
    private com.arcsoft.fullrelayjni.Mp4MuxProxy mProxy;
    /**
     * Native handle from `AM_Mp4mux_Proxy_Init`, passed to every later native call.
     */
    private long mHandler;

    /**
     * Makes repeated `startRecord` or `stopRecord` calls return early without a native call; it is
     * set before native start and cleared before native stop.
     */
    private boolean mInRecording = false;
    private IRecordLister mRecListener;
    private String mSaveDirPath;

    /**
     * 初始化
     */
    public void init() {
        mProxy = new com.arcsoft.fullrelayjni.Mp4MuxProxy();
        mHandler = mProxy.AM_Mp4mux_Proxy_Init(0);
        mSaveDirPath = "";
    }

    public void uninit() {
        // Stops an active recording first, so the listener receives `onRecordStop` before the
        // native handle is released.
        if (mInRecording) {
            stopRecord();
        }
        mSaveDirPath = "";
        mProxy.AM_mp4mux_proxy_uninit(mHandler);
        mRecListener = null;
    }

    /**
     * `startRecord` creates the directory stored here; until this runs, the path is the empty
     * string set by `init`.
     */
    public long prepareForRecord(String fileDir) {
        mSaveDirPath = fileDir;
        mProxy.AM_mp4mux_proxy_setlibrary(mHandler, fileDir);
        return mProxy.AM_mp4mux_proxy_getcb(mHandler);
    }

    public boolean raw2mp4(String rawPath, String mp4FilePath, TCPBufferCallback cb) {
        // A null callback leaves the callback set earlier on the shared native proxy in place,
        // which may be one given to `startRecord`.
        if (cb != null) {
            mProxy.SetTCPBufferCB(cb);
        }
        return mProxy.AM_mp4mux_proxy_startraw2mp4(mHandler, rawPath, mp4FilePath);
    }

    public void cancelRaw2Mp4() {
        mProxy.AM_mp4mux_proxy_cancelraw2mp4(mHandler);
    }

    /**
     * 开始录像
     */
    public void startRecord(TCPBufferCallback tcpBufferCallback, IRecordLister recLister) {
        if (mInRecording) {
            return;
        }
        File file = new File(mSaveDirPath);
        // The result of `mkdirs` is not checked; a directory that already exists is left as it is.
        file.mkdirs();

        // Kept until `stopRecord` or `uninit`, so each recording notifies its listener at most
        // once.
        mRecListener = recLister;

        if (tcpBufferCallback != null) {
            mProxy.SetTCPBufferCB(tcpBufferCallback);
        }

        mInRecording = true;
        mProxy.AM_mp4mux_proxy_startrecord(mHandler);
    }

    /**
     * 停止录像
     *
     * @return 返回录像的路径，未在录像时返回空字符串
     */
    public String stopRecord() {
        if (!mInRecording) {
            return "";
        }
        mInRecording = false;

        String datafile = mProxy.AM_mp4mux_proxy_stoprecord(mHandler);

        if (mRecListener != null) {
            // Success means the native call returned a non-empty path; `TextUtils.isEmpty` treats
            // null as empty, so both null and "" report false.
            mRecListener.onRecordStop(!TextUtils.isEmpty(datafile), datafile);
            mRecListener = null;
        }
        return datafile;
    }

    public interface IRecordLister {
        void onRecordStop(boolean success, String saveFilePath);
    }

}
