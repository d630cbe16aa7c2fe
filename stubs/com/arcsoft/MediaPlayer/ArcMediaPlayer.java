/*
 * Keeps a state number and a wall-clock start time instead of decoding anything. Callbacks posted
 * to the main looper first check that the state still matches, and for first frame and completion
 * also the start time. A stop, pause, seek or release before they run therefore silences them.
 */
package com.arcsoft.MediaPlayer;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Stand-in for ArcSoft's media player (com.arcsoft.MediaPlayer.ArcMediaPlayer of the libmv3_*
 * player SDK): a player with android.media.MediaPlayer's listeners that plays nothing but keeps
 * the states and reports the events its callers wait for.
 *
 * prepareAsync reports, on the main thread, a 1280x720 video size and then "prepared" (or an
 * error when no data source was set); start/pause/resume/stop/reset/release move the state and the
 * position clock; a file or http source lasts DURATION_MS, a live source (rtpliveview://,
 * tcpliveview://, rtsp://) has no duration. The first start after prepared reports, on the main
 * thread, that the first frame was rendered (info MEDIA_INFO_RENDERING_START, 900). captureFrame
 * gives a 1280x720 frame.
 */
public class ArcMediaPlayer extends MediaPlayer {

	/** Length of a recorded (non-live) video, in ms. */
	public static final int DURATION_MS = 10000;
	public static final int VIDEO_WIDTH = 1280;
	public static final int VIDEO_HEIGHT = 720;
	/** getAspectRatio: 1 is 4:3, 2 is 16:9. */
	public static final int ASPECT_16_9 = 2;
	/** Info code: the first frame of the stream was rendered. */
	public static final int MEDIA_INFO_RENDERING_START = 900;

	/** Messages from the player engine; level is the message's severity. */
	public interface onMessageListener {
		boolean onMessage(MediaPlayer mp, int messageInfo, int level);
	}

	private static final int IDLE = 0;
	private static final int INITIALIZED = 1;
	private static final int PREPARING = 2;
	private static final int PREPARED = 3;
	private static final int STARTED = 4;
	private static final int PAUSED = 5;
	private static final int STOPPED = 6;
	private static final int RELEASED = 7;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int state = IDLE;
	private String dataSource;
	private long playStartedAt;
	private int positionMs;
	private int audioTrack;
	private String configFile;
	private int benchmark;
	private int displayRate;
	private boolean hardwareMode;
	private float volume = 1.0f;

	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnVideoSizeChangedListener videoSizeListener;
	private onMessageListener messageListener;

	public ArcMediaPlayer() {
		super();
	}

	public void setConfigFile(String absoluteFilePath) {
		configFile = absoluteFilePath;
	}

	public void setBenchmark(int mode) {
		benchmark = mode;
	}

	public void setDisplayRate(int rate) {
		displayRate = rate;
	}

	public void setHardwareMode(boolean hardware) {
		hardwareMode = hardware;
	}

	public void setASMEOptions(int mode, int minBufferMs, int maxBufferMs, int fps) {
	}

	public void setDisplayRect(int x, int y, int width, int height) {
	}

	public void setOnMessageListener(onMessageListener listener) {
		messageListener = listener;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeListener = listener;
	}

	@Override
	public void setDataSource(String path) {
		if (state == RELEASED) {
			throw new IllegalStateException("released");
		}
		dataSource = path;
		state = INITIALIZED;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void setAudioStreamType(int streamType) {
	}

	@Override
	public void setVolume(float left, float right) {
		volume = left;
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public void prepareAsync() {
		if (state != INITIALIZED && state != STOPPED) {
			throw new IllegalStateException("prepareAsync in state " + state);
		}
		state = PREPARING;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state != PREPARING) {
					return;
				}
				if (dataSource == null || dataSource.length() == 0) {
					state = IDLE;
					if (errorListener != null) {
						errorListener.onError(ArcMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
					}
					return;
				}
				state = PREPARED;
				positionMs = 0;
				if (videoSizeListener != null) {
					videoSizeListener.onVideoSizeChanged(ArcMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
				}
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(ArcMediaPlayer.this, 100);
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(ArcMediaPlayer.this);
				}
			}
		});
	}

	@Override
	public void start() {
		if (state == PREPARED || state == PAUSED || state == STARTED) {
			if (state != STARTED) {
				playStartedAt = System.currentTimeMillis() - positionMs;
			}
			if (state == PREPARED) {
				reportFirstFrame();
			}
			state = STARTED;
			if (!isLive()) {
				scheduleCompletion();
			}
		}
	}

	@Override
	public void pause() {
		if (state == STARTED) {
			positionMs = getCurrentPosition();
			state = PAUSED;
		}
	}

	/** Goes on after pause; false when the player was not paused. */
	public boolean resume() {
		if (state != PAUSED) {
			return false;
		}
		start();
		return true;
	}

	@Override
	public void stop() {
		if (state != IDLE && state != RELEASED) {
			positionMs = getCurrentPosition();
			state = STOPPED;
		}
	}

	@Override
	public void reset() {
		if (state != RELEASED) {
			state = IDLE;
			dataSource = null;
			positionMs = 0;
		}
	}

	@Override
	public void release() {
		state = RELEASED;
		preparedListener = null;
		completionListener = null;
		errorListener = null;
		infoListener = null;
		bufferingListener = null;
		videoSizeListener = null;
		messageListener = null;
	}

	@Override
	public boolean isPlaying() {
		return state == STARTED;
	}

	@Override
	public void seekTo(int msec) {
		int position = Math.max(0, isLive() ? 0 : Math.min(msec, DURATION_MS));
		positionMs = position;
		playStartedAt = System.currentTimeMillis() - position;
	}

	@Override
	public int getCurrentPosition() {
		int position = state == STARTED ? (int) (System.currentTimeMillis() - playStartedAt) : positionMs;
		return isLive() ? position : Math.min(position, DURATION_MS);
	}

	@Override
	public int getDuration() {
		return isLive() || dataSource == null ? 0 : DURATION_MS;
	}

	@Override
	public int getVideoWidth() {
		return state >= PREPARED && state != RELEASED ? VIDEO_WIDTH : 0;
	}

	@Override
	public int getVideoHeight() {
		return state >= PREPARED && state != RELEASED ? VIDEO_HEIGHT : 0;
	}

	public int getAspectRatio() {
		return ASPECT_16_9;
	}

	public int getAudioTrackNum() {
		return dataSource == null ? 0 : 1;
	}

	public int getCurrentAudioTrackIndex() {
		return audioTrack;
	}

	public void setCurrentAudioTrackIndex(int index) {
		audioTrack = index;
	}

	/** The current frame; null before the player is prepared. */
	public Bitmap captureFrame(int format) {
		if (state < PREPARED || state == RELEASED) {
			return null;
		}
		return Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
	}

	private boolean isLive() {
		return dataSource != null && (dataSource.startsWith("rtpliveview://")
				|| dataSource.startsWith("tcpliveview://") || dataSource.startsWith("rtsp://"));
	}

	private void reportFirstFrame() {
		final long startedAt = playStartedAt;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state == STARTED && playStartedAt == startedAt && infoListener != null) {
					infoListener.onInfo(ArcMediaPlayer.this, MEDIA_INFO_RENDERING_START, 0);
				}
			}
		});
	}

	private void scheduleCompletion() {
		final long startedAt = playStartedAt;
		long left = DURATION_MS - getCurrentPosition();
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == STARTED && playStartedAt == startedAt) {
					positionMs = DURATION_MS;
					state = PREPARED;
					if (completionListener != null) {
						completionListener.onCompletion(ArcMediaPlayer.this);
					}
				}
			}
		}, Math.max(0, left));
	}
}
