/*
 * Wraps a CameraPlayer for camera playback behind IVideoPlayer and reports its progress to a list
 * of playback callbacks. setDataSourceAsync builds and configures a fresh native player and starts
 * async preparation. The listener objects then drive the shared status field and the callbacks as
 * the player prepares, renders, fails or ends. start plays only after the prepared listener sets
 * status 3. close and closeWithProxy hand the native player to CloseVideoPlayerTask for teardown
 * off the calling thread, while stop tears it down in place.
 */
package com.arcsoft.lecam.amba;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;

public class AMMFVideoPlayer  implements IVideoPlayer {
    private static final String TAG = "AMMFVideoPlayer";

    private static final int BENCHMARK_OFF = 0;
    private static final int BENCHMARK_SIMPLE = 1;
    private static final int BENCHMARK_DETAIL = 2;

    /**
     * Current native player, null until setDataSourceAsync creates it and again after close or
     * stop. Every listener except the info listener compares its MediaPlayer argument against this
     * field, so events from a player already handed off for teardown are ignored.
     */
    CameraPlayer mMediaPlayer;
    /**
     * Set true by the prepared listener and cleared by setDataSourceAsync, close, closeWithProxy
     * and stop. The completion listener only rewinds while it is true.
     */
    boolean mIsInitialized = false;

    /**
     * Display size, zero until the first size event. It takes the value from the size-changed
     * listener, then getVideoWidthAndHeight recomputes the width from the player's aspect ratio
     * code.
     */
    int mVideoWidth;
    int mVideoHeight;
    /**
     * Raw width and height from the last size-changed event, never adjusted. getAspectRation falls
     * back to it when the aspect code is not 1, 2 or 3.
     */
    int[] mOriginalSize = new int[2];
    /**
     * Last holder given to setDisplay or setSurface. It is kept even with no player, so
     * setDataSourceAsync and updateSurface can attach it later.
     */
    private SurfaceHolder holder;
    /**
     * Remembered volume, applied to each new player in setDataSourceAsync.
     */
    private float volumeVal = 1.0f;
    /**
     * Static, so one value is shared by every instance. This class and all listeners except the
     * buffering one write it, and start reads it. Most error and close paths report a value to the
     * callbacks and then set it back to 8.
     */
    static int playerStatus = 8;
    ArrayList<IXPlayer$IPlaybackCallback> callbackList = new ArrayList<IXPlayer$IPlaybackCallback>();
    /**
     * Created and initialised in the constructor. It supplies a record handle for the URL in
     * setDataSourceAsync and is uninitialised by CloseVideoPlayerTask on either close path, but
     * not by stop.
     */
    private Mp4MuxProxy mMp4MuxProxy;

    // Path used for manual recording, set by AMMFVideoPlayer$GetVideoPlayerTask
    String mMuxSavePath;
    /**
     * Each listener keeps this player as its owner and turns native player events into status
     * changes and callback calls.
     */
    MediaPlayer.OnCompletionListener completedlistener = new AMMFVideoPlayerCompletionListener(this);
    MediaPlayer.OnPreparedListener preparedlistener = new AMMFVideoPlayerPreparedListener(this);
    MediaPlayer.OnErrorListener errorListener = new AMMFVideoPlayerErrorListener(this);
    MediaPlayer.OnInfoListener infoListener = new AMMFVideoPlayerInfoListener(this);
    ArcMediaPlayer.onMessageListener messageListener = new AMMFVideoPlayerMessageListener(this);
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new AMMFVideoPlayerBufferingListener(this);
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new AMMFVideoPlayerVideoSizeListener(
            this);
    /**
     * Whether closing this player gives its slot back to the player counter.
     */
    boolean needNotifyRcRelease = false;

    static {
        // Load failures, including UnsatisfiedLinkError, are only logged, so class initialisation
        // goes on and the counter below is still created.
        try {
            Log.i(TAG, "Load libraries start");
            // Libraries load one at a time in this order. The JNI library comes last and is loaded
            // by absolute path from the app files directory.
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
            System.load(AppSetting.AppFilesDir + "libmv3_jni.so");
            Log.i(TAG,"Load libraries end");
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "Load library exception: " + e.getMessage());
        }

        // The counter starts with one free slot. The field is declared further down but assigned
        // here, which Java allows as a simple assignment inside a static initializer.
        rsPlayerCounter = new ResourceCounter(1);
    }

    /**
     * Message codes that AMMFVideoPlayerMessageListener compares with the native message info. The
     * first three each report status 0 carrying the code.
     */
    public static final int REACHMAXCLIENT = 12897;
    public static final int VIAFULLRELAYERROR = 12898;
    public static final int VIASTUBERROR = -29;

    /**
     * P2P loading codes become buffering start and end callbacks.
     */
    public static final int P2PLOADINGSTART = 32780;
    public static final int P2PLOADINGEND = 32781;

    /**
     * These and SERVERMAXCONNECTION are only acted on when the message level is 260.
     */
    public static final int STATEBUFFERSTART = -23;
    public static final int STATEBUFFEREND = -24;

    public static final int SERVERMAXCONNECTION = -22;

    /**
     * Values used in AMMFVideoPlayer$CaptureResult.code.
     */
    public static final int CAPTUREFRAME_SUCCESS = 0;
    public static final int CAPTUREFRAME_ERROR = 1;
    public static final int CAPTUREFRAME_NO_SPACE = 2;
    public static final int CAPTUREFRAME_CREATE_FLODER_FAILED = 3;
    public static final int CAPTUREFRAME_NO_VIDEO = 4;

    /**
     * Shared slot counter and monitor. GetVideoPlayerTaskRunnable waits on it and takes a slot,
     * CloseVideoPlayerTask gives one back and notifies, and cancel notifies so waiters recheck.
     */
    static ResourceCounter rsPlayerCounter;

    /**
     * Overwrites the stored size with the player's reported size, then recomputes the width from
     * the height for aspect codes 1, 2 and 3. For example, height 720 with code 2 gives 720*16/9 =
     * 1280. Integer division truncates, so height 480 with code 3 gives 106080/100 = 1060. Any
     * other code keeps the reported width. mMediaPlayer must be non-null here; the size listener
     * only calls this when its player is the current one.
     */
    final void getVideoWidthAndHeight(MediaPlayer mp) {
        Log.i(TAG, "getVideoWidthAndHeight() <=====");
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        int aspect_ratio = mMediaPlayer.getAspectRatio();
        Log.i(TAG, "aspect_ratio = " + aspect_ratio);
        Log.i(TAG, "before adjuct aspect, w = " + mVideoWidth + ", h = " + mVideoHeight);
        switch (aspect_ratio) {
        case 1:
            mVideoWidth = mVideoHeight * 4 / 3;
            break;
        case 2:
            mVideoWidth = mVideoHeight * 16 / 9;
            break;
        case 3:
            mVideoWidth = mVideoHeight * 221 / 100;
            break;
        }
        Log.i(TAG, "after adjuct aspect, w = " + mVideoWidth + ", h = " + mVideoHeight);

        Log.i(TAG, "getVideoWidthAndHeight() =====>");
    }

    /**
     * GetVideoPlayerTaskRunnable builds instances here, passing the requester's playback callback
     * as the first list entry. The mux proxy is initialised immediately.
     */
    AMMFVideoPlayer(IXPlayer$IPlaybackCallback callback) {
        callbackList.add(callback);
        mMp4MuxProxy = new Mp4MuxProxy();
        mMp4MuxProxy.init();
    }

    @Override
    public void init() {
        Log.i(TAG, "Init player");
        playerStatus = 8;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public boolean isPrepared() {
        return mIsInitialized;
    }

    @Override
    public void close() {
        Log.i(TAG, "Close player start");
        playerStatus = 6;
        mIsInitialized = false;

        // Stop, reset and release of the native player, plus uninit of the mux proxy, run in
        // CloseVideoPlayerTask. This method can therefore return before the player is actually
        // released.
        new CloseVideoPlayerTask(mMediaPlayer, null, mMp4MuxProxy, needNotifyRcRelease)
                .execute();
        // Clearing the field right after the hand-off makes the listeners' identity checks reject
        // late events from the old player.
        mMediaPlayer = null;
        // Cleared so that a second close does not give the counter slot back twice.
        needNotifyRcRelease = false;

        // Callbacks see status 1, and then the shared status goes back to 8.
        playerStatus = 1;
        for (IXPlayer$IPlaybackCallback callback : callbackList) {
            callback.onPlayerStatusChanged(this, playerStatus);
        }
        playerStatus = 8;
        Log.i(TAG, "Close player end");
    }

    /**
     * Works like close, but the task also uninitialises the given relay proxy after the player is
     * released. A null proxy makes it behave exactly like close.
     */
    public void closeWithProxy(FullRelayProxy proxy){
        Log.i(TAG, String.format("Close player start, AMMFVideoPlayer=[%s]", this));
        playerStatus = 6;
        mIsInitialized = false;

        new CloseVideoPlayerTask(mMediaPlayer, proxy, mMp4MuxProxy, needNotifyRcRelease)
                .execute();
        mMediaPlayer = null;
        needNotifyRcRelease = false;

        playerStatus = 1;
        for (IXPlayer$IPlaybackCallback callback : callbackList) {
            callback.onPlayerStatusChanged(this, playerStatus);
        }
        playerStatus = 8;
        Log.i(TAG, String.format("Close player end, AMMFVideoPlayer=[%s]", this));
    }

    @Override
    public void getAspectRation(int results[]) {
        if (mMediaPlayer == null) {
            results[0] = 16;
            results[1] = 9;
        } else {
            switch (mMediaPlayer.getAspectRatio()) {
            case 1:
                results[0] = 4;
                results[1] = 3;
                break;
            case 2:
                results[0] = 16;
                results[1] = 9;
                break;
            case 3:
                results[0] = 221;
                results[1] = 100;
                break;
            default:
                if (mOriginalSize[0] > 0 && mOriginalSize[1] > 0) {
                    results[0] = mOriginalSize[0];
                    results[1] = mOriginalSize[1];
                } else {
                    results[0] = 16;
                    results[1] = 9;
                }
                break;
            }
        }
    }

    @Override
    public int getResolutionHeight() {
        return mVideoHeight;
    }

    @Override
    public int getResolutionWidth() {
        return mVideoWidth;
    }

    @Override
    public float getVolume() {
        return volumeVal;
    }

    public int getAudioChannelNum() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioTrackNum() : 0;
    }

    public int getAudioTrackNum() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioTrackNum() : 0;
    }

    public int getCurrentAudioTrackIndex() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentAudioTrackIndex() : 0;
    }

    public int setAudioChannelIndex(int index) {
        Log.i(TAG, "selectAudioChannel " + index);
        int err = 0;
        return err;
    }
    /**
     * Always returns 0, whether or not a player exists. The index is passed to the player without
     * a range check.
     */
    public int setCurrentAudioTrackIndex(int index) {
        int err = 0;
        if (mMediaPlayer != null) {
            Log.i(TAG, "setCurrentAudioTrackIndex " + index);
            mMediaPlayer.setCurrentAudioTrackIndex(index);
        }
        return err;
    }

    @Override
    public void addCallback(IXPlayer$IPlaybackCallback callback) {
        // Duplicates are skipped, so each registered callback gets each event once.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    @Override
    public void removeCallback(IXPlayer$IPlaybackCallback callback) {
        if (callbackList.contains(callback)) {
            callbackList.remove(callback);
        }
    }

    @Override
    public void setDataSourceAsync(String url) {
        // With manual recording enabled and a save path set, the mux proxy's record handle is
        // appended to the URL as url;muxhandle=<handle>.
        if (AppSetting.SUPPORTMANUALRECORD && !TextUtils.isEmpty(mMuxSavePath)) {
            url += ";muxhandle=" + mMp4MuxProxy.prepareForRecord(mMuxSavePath);
        }
        Log.i(TAG, "setDataSourceAsync start: " + url);
        playerStatus = 2;
        mIsInitialized = false;
        // Sizes are zeroed before the new player exists, so the first size event always counts as
        // a change.
        mVideoHeight = mVideoWidth = 0;
        mOriginalSize[0] = mOriginalSize[1] = 0;

        try {
            mMediaPlayer = new CameraPlayer();

            /**
             * mMediaPlayer.setConfigFile(String AbsoluteFilePath)此方法配置插件ini文件。
             */
            mMediaPlayer.setConfigFile(AppSetting.AppFilesDir + "MV3Plugin.ini");

            /**
            * mMediaPlayer.setBenchmark(int mode) 此方法有3种模式调用
            * 0:关闭统计视图；1:打开简易统计视图；2:打开详细统计视图；
            */
            mMediaPlayer.setBenchmark(BENCHMARK_DETAIL);

            mMediaPlayer.reset();

            /**
             * mMediaPlayer.setDisplayRate(int rate)此方法设置渲染帧率，这里使用15fps。
             */
            mMediaPlayer.setDisplayRate(15);

            // Listeners are attached before setDataSource and prepareAsync, so events raised
            // during preparation reach them.
            mMediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mMediaPlayer.setOnCompletionListener(completedlistener);
            mMediaPlayer.setOnErrorListener(errorListener);
            mMediaPlayer.setOnInfoListener(infoListener);
            mMediaPlayer.setOnMessageListener(messageListener);
            mMediaPlayer.setOnPreparedListener(preparedlistener);
            mMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            mMediaPlayer.setDataSource(url);

            // Uses the last stored holder, which may still be null; setSurface or updateSurface
            // can attach one later.
            mMediaPlayer.setDisplay(holder);

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Reapplies the remembered volume, so a setVolume call made while no player existed
            // still takes effect.
            mMediaPlayer.setVolume(volumeVal, volumeVal);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setHardwareMode(true);

            // ASME options depend on the app solution
            if (AppSetting.APP_SOLUTION == 2) {
                mMediaPlayer.setASMEOptions(0, 200, 2000, 30);
            } else {
                mMediaPlayer.setASMEOptions(0, 0, 1000, 30);
            }

            // Preparation finishes asynchronously. Callbacks hear status 2 now, and status 3
            // arrives later through the prepared listener.
            mMediaPlayer.prepareAsync();
            for (IXPlayer$IPlaybackCallback callback : callbackList) {
                callback.onPlayerStatusChanged(this, playerStatus);
            }
            Log.i(TAG,"setDataSourceAsync end");
        } catch (Exception ex) {
            // Any setup failure reports status 0 with extra code 1 and leaves the status at 8.
            // mMediaPlayer may then still refer to the partly configured player.
            Log.e(TAG, "setDataSourceAsync occur unexpected exception: " + ex.getMessage());
            ex.printStackTrace();
            playerStatus = 0;
            for (IXPlayer$IPlaybackCallback callback : callbackList) {
                callback.onPlayerStatusChanged(this, playerStatus, 1);
            }

            playerStatus = 8;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder, int touchType) {
        // Only stores the holder. It reaches the player later through setDataSourceAsync,
        // updateSurface or setSurface.
        if (this.holder != holder) {
            Log.i(TAG, "setDisplay " + (holder == null ? " null " : "have"));
            this.holder = holder;
        }
    }

    /*
     * Sets the display position.
     */
    @Override
    public void setDisplayRect(int x, int y, int w, int h) {
        // Calls made with no player, or with a zero or negative width or height, are ignored.
        if (mMediaPlayer != null && w > 0 && h > 0) {
            mMediaPlayer.setDisplayRect(x, y, w, h);
        }
    }

    public void updateSurface() {
        // Reattaches the stored holder to the current player and does nothing if either one is
        // missing.
        if(mMediaPlayer != null && holder != null){
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(SurfaceHolder holder) {
        Surface surface = null;
        if (holder != null) {
            surface = holder.getSurface();
        }
        Log.i(TAG, String.format("setSurface player=[%s], holder=[%s], surface=[%s], valid=[%s]",
                mMediaPlayer, holder, surface, surface != null ? surface.isValid() : false));
        // Always keep the holder, even when it cannot be set on the player yet
        this.holder = holder;

        // Passes the holder on when it is null, when its surface is null, or when its surface is
        // valid. A holder whose surface exists but is not valid is stored but not yet set.
        if (mMediaPlayer != null && (holder == null || (surface == null || surface.isValid()))) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setVolume(float value) {
        volumeVal = value;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(value, value);
        }
    }

    @Override
    public boolean start(int position) {
        boolean result = false;
        // Runs only when the shared status is 3, which the prepared listener sets, and then
        // reports status 4. Returns false otherwise, including while preparation is still pending.
        if (playerStatus == 3) {
            Log.i(TAG, "Start playing");
            // The position is not used
            mMediaPlayer.start();
            playerStatus = 4;
            for (IXPlayer$IPlaybackCallback callback : callbackList) {
                callback.onPlayerStatusChanged(this, playerStatus);
            }
            result = true;
        } else {
            Log.i(TAG, "Start playing: invalid player status: " + playerStatus);
        }
        return result;
    }
    @Override
    public void stop() {
        // Unlike close, this releases the native player on the calling thread. It neither
        // uninitialises the mux proxy nor gives back a counter slot.
        Log.i(TAG, "Stop player start");
        playerStatus = 6;
        mIsInitialized = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        playerStatus = 1;
        for (IXPlayer$IPlaybackCallback callback : callbackList) {
            callback.onPlayerStatusChanged(this, playerStatus);
        }
        playerStatus = 8;
        Log.i(TAG, "Stop player end");
    }

    @Override
    public int getPlayStatus() {
        return playerStatus;
    }

    public Mp4MuxProxy  getMuxProxy() {
        return mMp4MuxProxy;
    }

    @Override
    public Bitmap captureFrame() {
        // Returns null when there is no player or when the capture throws.
        Bitmap captureBitmap = null;
        if (mMediaPlayer != null) {
            try {
                captureBitmap = mMediaPlayer.captureFrame(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return captureBitmap;
    }
}
