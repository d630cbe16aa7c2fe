/*
 * Wraps a native-backed CameraPlayer behind the IVideoPlayer interface and relays its events to a
 * list of playback callbacks. setDataSourceAsync builds a fresh player, attaches every listener
 * and starts an asynchronous prepare. The prepared listener then marks the instance initialized
 * and caches the duration, which start, seek and position rely on. close and stop hand the old
 * player to a teardown task and null the field, so the listeners' identity checks drop late events
 * from it. playerStatus is shared by all paths: error, closing and stopped states are broadcast
 * and then reset to idle.
 */
package com.arcsoft.lecam.amba.video;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer.onMessageListener;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IXPlayer$IPlaybackCallback;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class RecordedVideoPlayer implements IVideoPlayer {
	/**
	 * Benchmark levels passed to CameraPlayer.setBenchmark; setDataSourceAsync always uses the
	 * detailed level.
	 */
	protected static final int BENCHMARK_DETAIL = 2;
	protected static final int BENCHMARK_OFF = 0;
	protected static final int BENCHMARK_SIMPLE = 1;

	static final String LOG_TAG = RecordedVideoPlayer.class.getSimpleName();

	/**
	 * Set only by the prepared listener and cleared by setDataSourceAsync, close, stop and load
	 * errors; seek, position, resume and restart do nothing while it is false.
	 */
	boolean mIsInitialized = false;
	
	private static final String TAG = "AMMFVideoPlayer";

	/**
	 * Last URL whose prepare was started; setDisplay(holder, time) reloads it when a new surface
	 * arrives.
	 */
	private String playUrl;

	/**
	 * Cached in onPrepared and reset to 0 by init; duration() returns this copy rather than asking
	 * the player.
	 */
	int duration;
	/**
	 * Last percentage from the buffering listener; init does not reset it, so it carries over to
	 * the next source until a new update arrives.
	 */
	int bufferingPercentage = 0;
	int playerStatus = Player_status_Idle;

	/**
	 * Raw list of IXPlayer$IPlaybackCallback objects; every notification loop casts each element,
	 * so only that type may be added.
	 */
	ArrayList callbackList = new ArrayList();

	/**
	 * Replaced on every setDataSourceAsync and set to null on close or stop; listeners compare the
	 * reporting player against it to ignore events from a discarded instance.
	 */
	CameraPlayer mMediaPlayer;

	private float volumeVal = 1f;// 声音大小，默认为最大声音。

	private int pausedPosition;

	/**
	 * Surface given to each newly built player in setDataSourceAsync, and reapplied by setDisplay,
	 * setSurface and updateSurface.
	 */
	private SurfaceHolder holder;

	static {
		// Loads the native libraries in the listed order and finishes with the JNI bridge from the
		// app files directory; a failure is only logged, so the class still loads and later native
		// calls may fail.
		try {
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
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e(LOG_TAG, "Load library exception: " + e.getMessage());
		}
	}

	/**
	 * Registers the first callback directly; later ones go through addCallback, which skips
	 * duplicates.
	 */
	public RecordedVideoPlayer(IXPlayer$IPlaybackCallback callback) {
		this.callbackList.add(callback);
	}

	/**
	 * 调用该方法，当视频装载成功，并播放前
	 **/
	OnPreparedListener preparedlistener = new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Events from a player that has already been closed are skipped, because close nulls
			// or replaces mMediaPlayer.
			if (mp == mMediaPlayer) {
				Log.e(LOG_TAG, "OnPreparedListener ");

				// Set before the callbacks run, so a callback may start, seek or read position
				// from inside onPlayerPrepared.
				mIsInitialized = true;
				Iterator itSmall = callbackList.iterator();
				while (itSmall.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) itSmall
							.next();
					callback.onPlayerPrepared(RecordedVideoPlayer.this);
					callback
							.onPlayerBuffering(RecordedVideoPlayer.this, false);
				}

				// Read after the callbacks, so duration() called inside onPlayerPrepared still
				// returns the 0 set by init.
				duration = mMediaPlayer.getDuration();
			}
		}
	};

	/**
	 * 调用该方法，当用户播放完毕时候触发
	 * */
	OnCompletionListener completedlistener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			if (mediaPlayer == mMediaPlayer) {
				Log.e(LOG_TAG, "OnCompletionListener ");
				if (mIsInitialized) {
					// Rewinds before reporting track end, so a later start or restart plays from
					// the beginning.
					mMediaPlayer.seekTo(0);
					Iterator itSmall = callbackList.iterator();
					while (itSmall.hasNext()) {
						IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) itSmall
								.next();
						callback.onPlayerTrackEnd(RecordedVideoPlayer.this);
					}
				}
			}
		}
	};

	/** 调用改方法，在视频播放中如果出现错误，则触发该方法，此方法可以获取到错误信息 */
	OnErrorListener errorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true for the current player marks the error as handled, so MediaPlayer
			// does not also report completion; a stale player's error returns false.
			boolean uncaught = true;

			if (mp != mMediaPlayer) {
				uncaught = false;
			} else {
				switch (what) {
				// The error state is broadcast first, then the status returns to idle and close
				// releases the player, so this source must be loaded again before it can play.
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					Log.e(LOG_TAG, "MediaPlayer.MEDIA_ERROR_SERVER_DIED");
					playerStatus = Player_Status_Error;
					Iterator itSmall = callbackList.iterator();
					while (itSmall.hasNext()) {
						IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) itSmall
								.next();
						callback.onPlayerStatusChanged(
								RecordedVideoPlayer.this, playerStatus, what);
					}
					playerStatus = Player_status_Idle;
					close();
					break;
				case -22:
					Log.e(LOG_TAG, "MediaPlayer -22");
					break;
				// Other errors are reported without changing playerStatus or closing the player.
				default:
					Log.e(LOG_TAG, "Error: " + what + "," + extra);

					Iterator it = callbackList.iterator();
					while (it.hasNext()) {
						IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it
								.next();
						callback.onPlayerStatusChanged(
								RecordedVideoPlayer.this, Player_Status_Error,
								what);
					}
					break;
				}
			}

			return uncaught;
		}
	};

	OnInfoListener infoListener = new OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Buffering start and end are forwarded as onPlayerBuffering true and false; this
			// listener does not compare the reporting player with mMediaPlayer.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				Log.i(LOG_TAG, "infoListener: buffering start");
				Iterator it = callbackList.iterator();
				while (it.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it
							.next();
					callback
							.onPlayerBuffering(RecordedVideoPlayer.this, true);
				}
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				Log.i(LOG_TAG, "infoListener: buffering end");
				Iterator it = callbackList.iterator();
				while (it.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it
							.next();
					callback
							.onPlayerBuffering(RecordedVideoPlayer.this, false);
				}
			} else if (what == 900) {
				// The code treats this value as the start of rendering and forwards it as
				// onPlayerRendering(true).
				Log.i(LOG_TAG, "infoListener: rendering start");
				Iterator it = callbackList.iterator();
				while (it.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it
							.next();
					callback
							.onPlayerRendering(RecordedVideoPlayer.this, true);
				}
			} else {
				Log.i(
						LOG_TAG,
						String.format(
								"infoListener: what=[%s], extra=[%s]",
								what, extra));
			}
			// Returns false for every info code, including the ones forwarded above.
			return false;
		}
	};

	onMessageListener messageListener = new onMessageListener() {
		@Override
		public boolean onMessage(MediaPlayer mp, int info, int level) {
			Log.i(
					LOG_TAG,
					String.format(
							"messageListener: info=[%s], level=[%s]", info, level));
			// Messages are only logged; returning true reports each one as consumed.
			return true;
		}
	};

	/** 播放网络流时的回调函数 */
	OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Stores the value without notifying callbacks; buffered() returns it when polled.
			bufferingPercentage = percent;
		}
	};

	/**
	 * Display size after the aspect-ratio adjustment in getVideoWidthAndHeight, and 0 after init.
	 */
	int mVideoWidth;
	int mVideoHeight;

	/**
	 * 调用该方法，当视频大小发生改变时触发该事件，为了设置适当的VIEW大小，当视频大小在视频播放前未知时候，该方法必须处理
	 * **/
	OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (mp != mMediaPlayer) {
				return;
			}

			Log.i(LOG_TAG, "videoSizeListener pre " + mVideoWidth + " "
					+ mVideoHeight);
			Log.e(LOG_TAG, "videoSizeListener now " + width + " " + height);

			// Negative sizes are ignored, and so is a size equal to the stored one, so callbacks
			// see only real changes.
			if ((width < 0) || (height < 0)) {
				return;
			}

			if ((mVideoWidth == width) && (mVideoHeight == height)) {
				return;
			}

			mVideoWidth = width;
			mVideoHeight = height;

			Log.v(LOG_TAG, "OnVideoSizeChangedListener()<===== ["
					+ width + " x " + height + "]");
			// Overwrites the values just stored with the player's own size, corrected for its
			// aspect-ratio mode.
			getVideoWidthAndHeight(mp);
			Log.v(LOG_TAG, "OnVideoSizeChangedListener()=====> ["
					+ width + " x " + height + "]");

			if (callbackList != null) {
				Iterator it = callbackList.iterator();
				while (it.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it
							.next();
					callback.onPlayerVideoSize(RecordedVideoPlayer.this);
				}
			}
		}
	};

	/**
	 * Reads the raw size from the reporting player but the aspect mode from mMediaPlayer, then
	 * widens the width to match the mode while keeping the height.
	 */
	final void getVideoWidthAndHeight(MediaPlayer mp) {
		Log.v(LOG_TAG, "getVideoWidthAndHeight() <=====");

		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();

		int aspect_ratio = mMediaPlayer.getAspectRatio();
		Log.v(LOG_TAG, "aspect_ratio = " + aspect_ratio);

		Log.v(LOG_TAG, "before adjuct aspect, w = " + mVideoWidth
				+ ", h = " + mVideoHeight);

		switch (aspect_ratio) {
		case 0: /* const ASPECT_RATIO_ORIGINAL : 0 */
			break;
		case 1: /* const ASPECT_RATIO_4_3 : 1 */
			// With a height of 480 this gives 480 * 4 / 3 = 640.
			mVideoWidth = mVideoHeight * 4 / 3;
			break;
		case 2: /* const ASPECT_RATIO_16_9 : 2 */
			// With a height of 720 this gives 720 * 16 / 9 = 1280.
			mVideoWidth = mVideoHeight * 16 / 9;
			break;
		case 3: /* const ASPECT_RATIO_DV : 3 */
			// For a height of 200 this gives 200 * 221 / 100 = 442. Integer math multiplies first
			// so the fraction is not truncated.
			mVideoWidth = mVideoHeight * 221 / 100;
			break;
		default:
			break;
		}

		Log.v(LOG_TAG, "after adjuct aspect, w = " + mVideoWidth
				+ ", h = " + mVideoHeight);

		Log.v(LOG_TAG, "getVideoWidthAndHeight() =====>");
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	@Override
	public void init() {
		// close broadcasts the closing state, so setDataSourceAsync reports closing and then
		// opening to the callbacks.
		close();
		playerStatus = Player_status_Idle;
		mVideoWidth = 0;
		mVideoHeight = 0;
		duration = 0;
	}

	@Override
	public void setDataSourceAsync(String url) {
		try {
			if (false) {
				throw new IOException();
			}

			// Cleared before any other step, so calls made during reloading treat the player as
			// not ready.
			mIsInitialized = false;
			init();

			// A null URL only closes the current player; no new player is built and playUrl keeps
			// its old value.
			if (url != null) {
				mMediaPlayer = new CameraPlayer();
				mMediaPlayer.setConfigFile(AppSetting.AppFilesDir + "MV3Plugin.ini");
				mMediaPlayer.setBenchmark(BENCHMARK_DETAIL);
				// Every listener is attached before prepareAsync, so no prepare, error or size
				// event from this player is missed.
				mMediaPlayer.reset();
				mMediaPlayer.setOnCompletionListener(completedlistener);
				mMediaPlayer.setOnErrorListener(errorListener);
				mMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
				mMediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mMediaPlayer.setOnInfoListener(infoListener);
				mMediaPlayer.setOnMessageListener(messageListener);

				// Chooses a different set of native stream options for the ad hoc solution; the
				// values are passed through as they stand.
				if (AppSetting.APP_SOLUTION == AppSetting.SOLUTION_ADHOC) {
					mMediaPlayer.setASMEOptions(0, 200, 2000, 30);
				} else {
					mMediaPlayer.setASMEOptions(0, 0, 1000, 30);
				}

				Log.e(LOG_TAG, "setDataSource " + url);

				mMediaPlayer.setDataSource(url);
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Reapplies the remembered volume, so the level survives each rebuild of the
				// player.
				setVolume(volumeVal);

				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setOnPreparedListener(preparedlistener);
				mMediaPlayer.setHardwareMode(true);

				Log.e(LOG_TAG, "prepareAsync() ");
				// Returns at once; onPrepared runs later and sets mIsInitialized.
				mMediaPlayer.prepareAsync();

				playerStatus = Player_Status_Opening;
				Iterator it = callbackList.iterator();
				while (it.hasNext()) {
					IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
					callback.onPlayerStatusChanged(
							RecordedVideoPlayer.this, playerStatus);
				}
				// Stored only after prepareAsync returned without throwing.
				playUrl = url;
			}
		} catch (IOException e) {
			e.printStackTrace();

			mIsInitialized = false;

			playerStatus = Player_Status_Error;
			Iterator it = callbackList.iterator();
			while (it.hasNext()) {
				IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
				callback.onPlayerStatusChanged(RecordedVideoPlayer.this,
						playerStatus, 1);
			}

			// The error state is reported once, and then the status goes back to idle so that
			// getPlayStatus does not keep returning the error.
			playerStatus = Player_status_Idle;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

			playerStatus = Player_Status_Error;
			Iterator it = callbackList.iterator();
			while (it.hasNext()) {
				IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
				callback.onPlayerStatusChanged(RecordedVideoPlayer.this,
						playerStatus, 1);
			}

			playerStatus = Player_status_Idle;
			mIsInitialized = false;
		}
	}

	@Override
	public boolean start(int time) {
		Log.i(LOG_TAG, "start");
		boolean result = false;

		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			result = true;

			playerStatus = Player_Status_Playing;
			Iterator it = callbackList.iterator();
			while (it.hasNext()) {
				IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
				callback.onPlayerStatusChanged(RecordedVideoPlayer.this,
						playerStatus);
			}
		} else {
			Log.e(TAG, "start failed: mMediaPlayer == null");
		}

		return result;
	}

	@Override
	public int getPlayStatus() {
		return playerStatus;
	}

	/**
	 * Reattaches the stored holder to the current player without reloading the source.
	 */
	public void updateSurface() {
		if (holder != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	public void pause() {
		Log.e(LOG_TAG, "pause");
		if (mMediaPlayer == null) {
			return;
		}
		mMediaPlayer.pause();

		// Records the position the player reports right after pausing.
		pausedPosition = mMediaPlayer.getCurrentPosition();
		playerStatus = Player_Status_Paused;
		
		for (Object callbackObj : this.callbackList) {
			IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) callbackObj;
			callback.onPlayerStatusChanged(this, this.playerStatus);
		}
	}

	/**
	 * Forwards resume to the native player without changing playerStatus or notifying callbacks,
	 * unlike restart.
	 */
	public boolean resume() {
		Log.i(LOG_TAG, "resume");
		boolean result = false;

		if (isInitialized() && (mMediaPlayer != null)) {
			result = mMediaPlayer.resume();
		}

		return result;
	}

	/**
	 * Unlike start, this requires a finished prepare and reports false if the player is not ready.
	 */
	public boolean restart() {
		Log.i(LOG_TAG, "restart");
		boolean result = false;

		if (mIsInitialized && mMediaPlayer != null) {
			mMediaPlayer.start();
			result = true;

			playerStatus = Player_Status_Playing;
			Iterator it = callbackList.iterator();
			while (it.hasNext()) {
				IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
				callback.onPlayerStatusChanged(RecordedVideoPlayer.this,
						playerStatus);
			}
		}

		return result;
	}

	@Override
	public void stop() {
		Log.e(LOG_TAG, "stop");
		playerStatus = Player_Status_Stopped;

		mIsInitialized = false;

		// The same teardown as close, but the callbacks see the stopped state instead of closing.
		if (mMediaPlayer != null) {
			new CloseVideoPlayerTask(mMediaPlayer).execute();
			mMediaPlayer = null;
		}

		Iterator it = this.callbackList.iterator();
		while (it.hasNext()) {
			IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) it.next();
			callback.onPlayerStatusChanged(this, this.playerStatus);
		}

		playerStatus = Player_status_Idle;
	}

	@Override
	public void close() {
		Log.i(LOG_TAG, "close");
		mIsInitialized = false;

		playerStatus = Player_Status_Closing;

		if (mMediaPlayer != null) {
			new CloseVideoPlayerTask(mMediaPlayer).execute();
			mMediaPlayer = null;
		}

		// Callbacks are notified even when no player existed, and each one sees closing and then
		// the status resets to idle.
		Iterator itSmall = this.callbackList.iterator();
		while (itSmall.hasNext()) {
			IXPlayer$IPlaybackCallback callback = (IXPlayer$IPlaybackCallback) itSmall.next();
			callback.onPlayerStatusChanged(this, this.playerStatus);
		}

		playerStatus = Player_status_Idle;
	}

	@Override
	public void removeCallback(IXPlayer$IPlaybackCallback callback) {
		// Removes one matching entry; a callback that is not registered is ignored.
		if (this.callbackList.contains(callback)) {
			this.callbackList.remove(callback);
		}
	}

	@Override
	public void addCallback(IXPlayer$IPlaybackCallback callback) {
		if (!this.callbackList.contains(callback)) {
			this.callbackList.add(callback);
		}
	}

	/**
	 * Holds its own reference because the owner clears mMediaPlayer right after creating the task;
	 * it stops, resets and then releases the player in that order.
	 */
	static class CloseVideoPlayerTask extends AsyncTask<Void, Void, Void> {
		private final CameraPlayer mPlayer;

		public CloseVideoPlayerTask(CameraPlayer player) {
			mPlayer = player;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			return null;
		}
	}

	/**
	 * Returns 0 both when there is no player and when track 0 is selected.
	 */
	public int getCurrentAudioTrackIndex() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentAudioTrackIndex();
		}

		return 0;
	}

	/**
	 * Always returns 0, whether or not a player exists.
	 */
	public int setCurrentAudioTrackIndex(int index) {
		if (mMediaPlayer != null) {

			Log.d(LOG_TAG, "setCurrentAudioTrackIndex " + index);

			mMediaPlayer.setCurrentAudioTrackIndex(index);
		}

		return 0;
	}

	public int getAudioChannelNum() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getAudioTrackNum();
		}

		return 0;
	}

	public boolean isMultiLanguage() {
		return false;
	}

	/**
	 * 以毫秒为单位，返回当前播放的位置
	 */
	public int position() {
		int result = 0;

		// Returns 0 until prepare has finished and after close or stop, and otherwise asks the
		// player for its current position.
		if (isInitialized()) {
			if (mMediaPlayer != null) {
				result = mMediaPlayer.getCurrentPosition();
				Log.i("CheckPosition", "position: " + result);
			}
		}

		return result;
	}

	public int duration() {
		return duration;
	}

	/**
	 * Percentage from 0 to 100 as last reported by the buffering listener.
	 */
	public int buffered() {
		return bufferingPercentage;
	}

	/**
	 * Only logs the index and returns 0; it does not touch the player.
	 */
	public int setAudioChannelIndex(int index) {
		Log.d(LOG_TAG, "selectAudioChannel " + index);
		return 0;
	}

	public int getAudioTrackNum() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getAudioTrackNum();
		} else {
			return 0;
		}
	}

	public boolean isPlaying() {
		return playerStatus == Player_Status_Playing;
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
	public void setVolume(float value) {
		volumeVal = value;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(value, value);
		}
	}

	@Override
	public float getVolume() {
		return volumeVal;
	}

	@Override
	public void getAspectRation(int[] ratio) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDisplay(SurfaceHolder holder, int time) {

		// Only a different holder has any effect, and then the player is rebuilt from playUrl or
		// closed if the new holder is null.
		if (this.holder != holder) {
			Log.e(LOG_TAG, "setDisplay " + (holder == null ? " null "

			: "have"));
			// If playback had moved past position 0 on the old surface, the status is set to
			// playing, but setDataSourceAsync resets it to opening right after.
			if (isInitialized() && this.holder != null) {
				if (position() > 0) {
					playerStatus = Player_Status_Playing;
				}
			}
			this.holder = holder;
			if (holder != null) {
				// Reloading builds a new player for the new surface; playback restarts from the
				// beginning once prepared, since no seek is made here.
				setDataSourceAsync(playUrl);
			} else {
				close();
			}

		}
	}

	/**
	 * Unlike the two-argument overload, this swaps the surface on the current player without
	 * reloading.
	 */
	public void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public boolean isPrepared() {
		return false;
	}

	/**
	 * Returns the requested time rather than the position the player reaches, or 0 when the player
	 * is not ready.
	 */
	public int seek(int time) {
		int result = 0;

		if (isInitialized() && mMediaPlayer != null) {
			mMediaPlayer.seekTo(time);
			result = time;
			Log.i("CheckPosition", "seek to: " + time);
		}

		return result;
	}

	@Override
	public void setDisplayRect(int viewWidth, int viewHeight, int videoWidth,
			int videoHeight) {
		// Calls with a zero or negative video size are ignored, so the native call never receives
		// an empty rectangle.
		if (mMediaPlayer != null && videoWidth > 0 && videoHeight > 0) {
			mMediaPlayer.setDisplayRect(viewWidth, viewHeight, videoWidth, videoHeight);
		}
	}

	@Override
	public void setSurface(SurfaceHolder holder) {
		// Same effect as setDisplay(holder): the holder is stored for future players and applied
		// to the current one if it exists.
		this.holder = holder;
		Log.d(TAG, "setSurface," + "holder = " + holder + "," + "player = " + mMediaPlayer);
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public Bitmap captureFrame() {
		// Any exception from the native capture is logged and turned into a null result, the same
		// as when there is no player.
		if (this.mMediaPlayer != null) {
			try {
				return this.mMediaPlayer
						.captureFrame(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
