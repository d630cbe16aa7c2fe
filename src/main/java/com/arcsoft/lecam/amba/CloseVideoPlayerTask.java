/*
 * Tears down one player session on a background task. It stops, resets and releases the native
 * player, then uninitialises the relay and mux proxies when present. If the session holds a
 * counter slot, it gives that slot back. Each step skips a null input, so close can pass a null
 * player or a null proxy.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class CloseVideoPlayerTask extends AsyncTask<Void, Void, Void> {
    private final CameraPlayer mPlayer;
    private final FullRelayProxy mProxy;
    private final Mp4MuxProxy mMuxProxy;
    private final boolean mStickRC;

    public CloseVideoPlayerTask(CameraPlayer player, FullRelayProxy proxy, Mp4MuxProxy muxProxy, boolean stickRC) {
        mPlayer = player;
        mProxy = proxy;
        mMuxProxy = muxProxy;
        mStickRC = stickRC;
    }

    @Override
    protected void onPreExecute() {
        Log.i("AMMFVideoPlayer", "CloseVideoPlayerTask onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null player skips only this block; the proxy and slot steps below still run.
        if (mPlayer != null) {
            CameraPlayer player = mPlayer;
            Log.i(
                    "AMMFVideoPlayer",
                    String.format(
                            "CloseVideoPlayerTask doInBackground start, CameraPlayer=[%s], proxy=[%s]",
                            player, mProxy));
            // Stop, reset and release run in this order on the task's thread, so the caller of
            // close does not wait for them.
            player.stop();
            Log.i("AMMFVideoPlayer", "player stop");
            player.reset();
            Log.i("AMMFVideoPlayer", "player reset");
            player.release();
            Log.i("AMMFVideoPlayer", "player release");
        }

        if (mProxy != null) {
            mProxy.uninit();
        }

        if (mMuxProxy != null) {
            mMuxProxy.uninit();
        }
        // Give the player slot back and wake up waiting tasks
        if (mStickRC) {
            // The increment happens under the counter's lock, and notifyAll then wakes any
            // GetVideoPlayerTaskRunnable waiting for a slot. Starting from one slot, a player that
            // took it brings the count from 0 back to 1 here.
            synchronized (AMMFVideoPlayer.rsPlayerCounter) {
                AMMFVideoPlayer.rsPlayerCounter.value++;
                Log.i("AMMFVideoPlayer", "CloseVideoPlayerTask onPreExecute count = " + AMMFVideoPlayer.rsPlayerCounter.value);
                AMMFVideoPlayer.rsPlayerCounter.notifyAll();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.i("AMMFVideoPlayer", "CloseVideoPlayerTask onPostExecute");
    }

}
