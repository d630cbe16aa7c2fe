/*
 * Wraps one Android MediaPlayer behind IVideoPlayer and reports its life cycle to a single
 * IXPlayer$IPlaybackCallback given at construction. setDataSourceAsync builds a fresh MediaPlayer
 * on the current SurfaceHolder and prepares it in the background. The listener fields pass
 * prepare, completion, error, buffering and size events back to the callback, and buffering
 * percentages are also broadcast as an Intent. When setDisplay swaps the surface, the current
 * position is saved with a pending status, the player is rebuilt, and start seeks back and
 * resumes. close detaches the player at once and resets and releases it on a background task.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.io.IOException;

/**
 * Player class  wrapping a MediaPlayer
 */

public class VideoPlayer implements IVideoPlayer {
    /**
     * Action of the Intent sent by notifyBufferingChange; PARAM_BUFFERSTATUS and
     * PARAM_BUFFERPERCENT are the keys of its extras.
     */
    public static final String PLAYBACK_BUFFERINGCHANGED = "nasplaybackbufferingchanged";
    public static final String PARAM_BUFFERSTATUS = "bufferstatus";
    public static final String PARAM_BUFFERPERCENT = "bufferpercent";
    static final String LOG_TAG = VideoPlayer.class.getSimpleName();
    /**
     * Null after close, and until setDataSourceAsync runs with a holder present. Each listener
     * compares its mp argument with this field, so events from a player that has already been
     * closed are ignored.
     */
    MediaPlayer mMediaPlayer;
    IXPlayer$IPlaybackCallback mPlayCallback;
    int mVideoWidth, mVideoHeight;
    // Use to indicate the MediaPlayer status
    boolean mIsInitialized = false;
    /**
     * Set in onPrepared and zeroed by init; start uses it for its near-end check.
     */
    long duration;
    /**
     * Last reported percent; an update is broadcast only when the percent changes, so repeated
     * equal values send one Intent.
     */
    int buffered = 0;
    private Context mContext;
    private String playUrl;
    /**
     * Position saved by setDisplay before the player is rebuilt; start seeks to it and then clears
     * it.
     */
    private long nextPlayPosition;
    /**
     * Pending status that start replays once the rebuilt player is started; 0 means none pending.
     * getPlayStatus returns this field, not the live player state.
     */
    private int nextPlayStatus = 0;
    /**
     * Kept here so the volume carries over: setDataSourceAsync applies it to each new MediaPlayer.
     */
    private float volumeVal = 1f;
    private SurfaceHolder holder;
    // Link the player listener and internal MediaPlayer
    MediaPlayer.OnCompletionListener completedlistener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {//called when playback complete
            if (mp == mMediaPlayer) {
                Log.e(LOG_TAG, "OnCompletionListener ");
                if (mIsInitialized) {
                    // Rewinds after completion so a later start begins at 0 rather than at the
                    // end.
                    mMediaPlayer.seekTo(0);
                    mPlayCallback.onPlayerTrackEnd(VideoPlayer.this);
                }
            }
        }
    };
    // Network Buffer listener
    MediaPlayer.OnBufferingUpdateListener bufferlistener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Drops updates that arrive before preparation or after close, and any percent equal
            // to the last one.
            if (mMediaPlayer != null && mIsInitialized && buffered != percent) {
                buffered = percent;
                notifyBufferingChange(1, percent);
            }
        }
    };
    // Used to indicate the player is ready to play
    MediaPlayer.OnPreparedListener preparedlistener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {//called after setDataSourceAsync
            if (mp == mMediaPlayer) {
                Log.e(LOG_TAG, "OnPreparedListener ");
                // Duration is read here because a MediaPlayer can only report its length once it
                // is prepared.
                mIsInitialized = true;
                duration = mMediaPlayer.getDuration();
                mPlayCallback.onPlayerPrepared(VideoPlayer.this);
            }
        }
    };
    // Used to indicate if there was any error when playing the video
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {//called when error occur like error in setDataSourceAsync
            if (mp == mMediaPlayer) {
                switch (what) {
                    // A dead media server is reported and the player is closed, so playing again
                    // needs a new setDataSourceAsync.
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(LOG_TAG, "MediaPlayer.MEDIA_ERROR_SERVER_DIED");
                        mPlayCallback.onPlayerStatusChanged(VideoPlayer.this, 0, what);
                        close();
                        break;
                    default:
                        Log.e("MultiPlayer", "Error: " + what + "," + extra);
                        // After reset the MediaPlayer must get a new data source before it can
                        // play again, so mIsInitialized is cleared.
                        mMediaPlayer.reset();
                        mIsInitialized = false;
                        mPlayCallback.onPlayerStatusChanged(VideoPlayer.this, 0, what);
                        break;
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
            // Errors from a stale player return false; the completion call that follows is then
            // ignored by completedlistener's own player check.
            return false;
        }
    };
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Unlike the other listeners, this one does not compare mp with mMediaPlayer.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mPlayCallback.onPlayerBuffering(VideoPlayer.this, true);
                Log.e(LOG_TAG, "buffering start---------");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mPlayCallback.onPlayerBuffering(VideoPlayer.this, false);
                Log.e(LOG_TAG, "buffering end---------");
            }
            return false;
        }
    };
    // Internal Video SizeChanged listener.
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mp == mMediaPlayer) {
                Log.e(LOG_TAG, "videoSizeListener " + width + " " + height);
                // Negative sizes and unchanged sizes are ignored; getResolutionWidth and
                // getResolutionHeight read back the stored values.
                if (width >= 0 && height >= 0 && (mVideoWidth != width || mVideoHeight != height)) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                }
            }
        }
    };

    /**
     * Constructor of <code>VideoPlayer</code>
     */
    public VideoPlayer(IXPlayer$IPlaybackCallback callback, Context context) {
        mPlayCallback = callback;
        mContext = context;
    }

    /**
     * Sends the broadcast through the Context passed to the constructor, so that Context must not
     * be null.
     */
    final void notifyBufferingChange(int status, int percent) {
        Intent intent = new Intent(PLAYBACK_BUFFERINGCHANGED);
        intent.putExtra(PARAM_BUFFERSTATUS, status);
        intent.putExtra(PARAM_BUFFERPERCENT, percent);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void addCallback(IXPlayer$IPlaybackCallback callback) {
    }

    // read the current buffering percent
    public int buffered() {
        return buffered;
    }

    @Override
    public Bitmap captureFrame() {
        return null;
    }

    @Override
    public void close() {
        // mMediaPlayer is cleared before stop, so callbacks from delPlayer fail every listener's
        // mp == mMediaPlayer check. stop runs on the calling thread; reset and release run in the
        // background.
        mIsInitialized = false;
        if (mMediaPlayer != null) {
            final MediaPlayer delPlayer = mMediaPlayer;
            mMediaPlayer = null;
            delPlayer.stop();
            // reset and release the old player off the calling thread
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    delPlayer.reset();
                    delPlayer.release();
                    return null;
                }
            }).execute();
        }
    }

    // read the total play duration, in ms
    public long duration() {
        return duration;
    }

    // not support
    @Override
    public void getAspectRation(int[] outValues) {
        // Always throws, so callers must not depend on it.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPlayStatus() {
        return nextPlayStatus;
    }

    // get the video frame height
    @Override
    public int getResolutionHeight() {
        return mVideoHeight;
    }

    // get the video frame width
    @Override
    public int getResolutionWidth() {
        return mVideoWidth;
    }

    public int getType() {
        return 2;
    }

    @Override
    public float getVolume() {
        return volumeVal;
    }

    @Override
    public void init() {
        // Drops the player and clears the pending resume state and the video metadata; playUrl,
        // holder and volume are kept.
        close();
        nextPlayPosition = 0;
        nextPlayStatus = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        duration = 0;
    }

    // indicate the player status
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public boolean isPrepared() {
        // Always false; use isInitialized to learn whether preparation has finished.
        return false;
    }

    /**
     * Expects a live player, that is after setDataSourceAsync with a holder and before close.
     * Reports status 7.
     */
    public void pause() {
        mMediaPlayer.pause();
        mPlayCallback.onPlayerStatusChanged(this, 7);
    }

    // read the current play position
    public long position() {
        // While a resume is pending, the saved position is reported instead of the new player's,
        // except for URLs starting with RTSP in any letter case, which report 0. For example,
        // 15000 saved on an http URL gives 15000. With nothing pending, a prepared player gives
        // its live position and an unprepared one gives 0.
        long curPosition = 0;
        if (nextPlayStatus > 0) {
            if (!playUrl.toUpperCase().startsWith("RTSP")) {
                curPosition = nextPlayPosition;
            }
        } else if (isInitialized()) {
            curPosition = mMediaPlayer.getCurrentPosition();
        }
        return curPosition;
    }

    @Override
    public void removeCallback(IXPlayer$IPlaybackCallback callback) {
    }

    public long seek(long pos) {
        // While a resume position is pending, seek only replaces it, and start later seeks there.
        // For example, with 15000 pending, seek(30000) makes start go to 30000.
        if (nextPlayPosition > 0) {
            nextPlayPosition = pos;
            return pos;
        }
        if (!isInitialized()) {
            return 0;
        }
        // MediaPlayer.seekTo takes an int in milliseconds, hence the cast.
        mMediaPlayer.seekTo((int) pos);
        return pos;
    }

    // start the mediaplayer, synchronous
    public void setDataSource(String path) {
        // Blocking path: it reuses the existing mMediaPlayer, so one must exist, and prepare runs
        // on the calling thread. No prepared listener is used and mIsInitialized is set here
        // instead. Duration and video size are not updated.
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
        } catch (IOException ex) {
            mIsInitialized = false;
            mPlayCallback.onPlayerStatusChanged(this, 0, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            return;
        } catch (IllegalArgumentException ex) {
            mIsInitialized = false;
            mPlayCallback.onPlayerStatusChanged(this, 0, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            return;
        }
        mMediaPlayer.setOnCompletionListener(completedlistener);
        mMediaPlayer.setOnErrorListener(errorListener);
        mMediaPlayer.setOnBufferingUpdateListener(bufferlistener);
        mMediaPlayer.setOnInfoListener(infoListener);
        mIsInitialized = true;
    }

    // call setDataSource to start the player,asynchronous
    @Override
    public void setDataSourceAsync(String url) {
        // Closes first so that only one MediaPlayer is live; each call creates a new one.
        close();
        //init player
        mIsInitialized = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        playUrl = url;
        // Without a surface nothing is prepared, but the URL is kept so setDisplay can start it
        // once a holder arrives.
        if (holder == null) {
            mPlayCallback.onPlayerStatusChanged(this, 1);
        } else {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.setDisplay(holder);
                mMediaPlayer.setOnPreparedListener(preparedlistener);
                mMediaPlayer.setOnCompletionListener(completedlistener);
                mMediaPlayer.setOnErrorListener(errorListener);
                mMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mMediaPlayer.setOnBufferingUpdateListener(bufferlistener);
                mMediaPlayer.setOnInfoListener(infoListener);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                // Returns at once; onPrepared later sets mIsInitialized and duration, while status
                // 2 is reported now.
                mMediaPlayer.prepareAsync();
                setVolume(volumeVal);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayCallback.onPlayerStatusChanged(this, 2);
            } catch (IOException ex) {
                mIsInitialized = false;
                mPlayCallback.onPlayerStatusChanged(this, 0, MediaPlayer.MEDIA_ERROR_UNKNOWN);
                return;
            } catch (IllegalArgumentException ex) {
                mPlayCallback.onPlayerStatusChanged(this, 0, MediaPlayer.MEDIA_ERROR_UNKNOWN);
                mIsInitialized = false;
                return;
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder, int decode) {
        // The same holder is a no-op. If a prepared player was showing on an earlier holder and
        // had progress, its position is saved with status 4 so start resumes there after the
        // rebuild. A non-null holder prepares playUrl again; null closes the player.
        if (this.holder != surfaceHolder) {
            Log.e(LOG_TAG, "setDisplay " + ((surfaceHolder == null) ? " null " : "have"));
            if (isInitialized() && this.holder != null) {
                long curPostion = position();
                if (curPostion > 0) {
                    nextPlayPosition = curPostion;
                    nextPlayStatus = 4;
                }
            }
            this.holder = surfaceHolder;
            if (this.holder != null) {
                setDataSourceAsync(playUrl);
            } else {
                close();
            }
        }
    }

    @Override
    public void setDisplayRect(int left, int top, int right, int bottom) {
    }

    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
        // Unlike setDisplay, this moves the existing player to the new surface without preparing
        // it again.
        holder = surfaceHolder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    // audio output volume
    @Override
    public void setVolume(float vol) {
        volumeVal = vol;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(vol, vol);
        }
    }

    // start to play,be notice it seek when start play.So if you want to play smooth, don't seek
    @Override
    public boolean start(int startTime) {
        // For example, with a duration of 60000 and a position of 58500, the position lies in
        // [58000, 60000), so track end is reported and start returns false without playing.
        // Durations of 2000 or less skip this check.
        long totalTime = duration();
        if (totalTime > 2000 && position() >= totalTime - 2000 && position() < totalTime) {
            Log.e(LOG_TAG, "play will over but play");
            mPlayCallback.onPlayerTrackEnd(VideoPlayer.this);
            return false;
        }
        // Pending resume: seek unless the URL is RTSP, start, then either report status 4 or pause
        // for any other pending status. The pending state is cleared so the next start plays
        // normally.
        if (nextPlayStatus != 0) {
            if (nextPlayPosition > 0) {
                if (!playUrl.toUpperCase().startsWith("RTSP")) {
                    mMediaPlayer.seekTo((int) nextPlayPosition);
                }
            }
            mMediaPlayer.start();
            if (nextPlayStatus != 4) {
                pause();
            } else {
                mPlayCallback.onPlayerStatusChanged(this, nextPlayStatus);
            }
            nextPlayStatus = 0;
            nextPlayPosition = 0;
        } else {
            mMediaPlayer.start();
            mPlayCallback.onPlayerStatusChanged(this, 4);
        }
        return true;
    }

    @Override
    public void stop() {
        Log.e(LOG_TAG, "stop");
        // Reports status 1 once the player has been handed off for release.
        close();
        mPlayCallback.onPlayerStatusChanged(this, 1);
    }
}
