package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.homelink.model.RecordVideoData;

import java.util.Locale;

/**
 * Playback controls for a recorded video: a title bar and a bottom bar with play/pause, a seek
 * bar and the played/total times. It is laid over the anchor view, hides itself after a few
 * seconds without use, and while playing polls the player twice a second for the position.
 */
public class MediaControllerFix extends FrameLayout {

	/**
	 * The player the controller drives. Positions and durations are in milliseconds.
	 */
	public interface MediaPlayerControl {
		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		int getBufferPercentage();

		int getCurrentPosition();

		int getDuration();

		boolean isPlaying();

		void pause();

		void seekTo(int pos);

		void start();
	}

	/**
	 * The bar always runs 0..1000, whatever the video length. One step of a 120,000 ms video is
	 * 120 ms.
	 */
	static final int SEEK_MAX = 1000;
	static final int DEFAULT_TIMEOUT = 3000;
	static final int PROGRESS_INTERVAL = 500;

	public boolean isPlaying = false;
	public boolean isLand = false;
	public boolean closeFlag = false;
	public RecordVideoData mInfo;
	public final TextView mMainTitle;
	public final SeekBar mProgress;

	private MediaPlayerControl mPlayer;
	private final ImageButton mPauseButton;
	private final TextView mCurrentTime;
	private final TextView mEndTime;
	private final View mTopBar;
	private final View mBottomBar;
	private boolean mDragging = false;
	private boolean mShowing = false;
	private boolean mClosed = false;
	/**
	 * Uses the main looper, so posted runnables always run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			if (mClosed) {
				return;
			}
			setProgress();
			// Goes by the controller's own isPlaying flag, not the player's. Once the flag is
			// false or closeFlag is set, the chain stops until progressThread() runs again.
			if (isPlaying && !closeFlag) {
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public MediaControllerFix(Context context) {
		super(context);

		LinearLayout top = new LinearLayout(context);
		top.setBackgroundColor(0x99000000);
		mMainTitle = new TextView(context);
		mMainTitle.setTextColor(Color.WHITE);
		mMainTitle.setPadding(16, 16, 16, 16);
		top.addView(mMainTitle);
		mTopBar = top;
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(0x99000000);
		mPauseButton = new ImageButton(context);
		mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
				show(DEFAULT_TIMEOUT);
			}
		});
		bottom.addView(mPauseButton);
		mCurrentTime = new TextView(context);
		mCurrentTime.setTextColor(Color.WHITE);
		bottom.addView(mCurrentTime);
		mProgress = new SeekBar(context);
		mProgress.setMax(SEEK_MAX);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		bottom.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mEndTime = new TextView(context);
		mEndTime.setTextColor(Color.WHITE);
		bottom.addView(mEndTime);
		mBottomBar = bottom;
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// Starts hidden. hide() only hides the two bars, so the frame stays visible and a tap on
		// it can bring them back.
		setVisibility(View.GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShowing) {
					hide();
				} else {
					show();
				}
			}
		});
	}

	/** The view the controller is laid over; see setAnchorView. */
	private View mAnchor;

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Lays the controller over the anchor: it joins the anchor itself when that is a layout,
	 * otherwise the anchor's parent.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		// A view can have only one parent, so the controller leaves the old one before joining the
		// new host.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		ViewGroup host = null;
		if (view instanceof ViewGroup) {
			host = (ViewGroup) view;
		} else if (view != null && view.getParent() instanceof ViewGroup) {
			host = (ViewGroup) view.getParent();
		}
		if (host != null) {
			// Added last, so it draws over the host's other children.
			host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Lays the controller over its anchor again when it is not attached to it, as the video screen
	 * does on its first window focus.
	 */
	public void addView() {
		if (getParent() == null && mAnchor != null) {
			setAnchorView(mAnchor);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the bars; a timeout of 0 keeps them until hide().
	 */
	public void show(int timeout) {
		if (mClosed) {
			return;
		}
		mShowing = true;
		setVisibility(View.VISIBLE);
		mTopBar.setVisibility(View.VISIBLE);
		mBottomBar.setVisibility(View.VISIBLE);
		setProgress();
		updatePausePlay();
		// Cancels the pending fade, so an earlier show() cannot hide the bars early. A timeout of
		// 0 leaves no fade pending.
		mHandler.removeCallbacks(mFadeOut);
		if (timeout > 0) {
			mHandler.postDelayed(mFadeOut, timeout);
		}
	}

	public void hide() {
		mShowing = false;
		mTopBar.setVisibility(View.GONE);
		mBottomBar.setVisibility(View.GONE);
	}

	/**
	 * Starts polling the player for its position while it plays.
	 */
	public void progressThread() {
		// Removing first keeps repeated calls from running two polling chains at twice the rate.
		mHandler.removeCallbacks(mShowProgress);
		mHandler.post(mShowProgress);
	}

	public void doPause() {
		if (mPlayer != null && mPlayer.canPause()) {
			mPlayer.pause();
		}
		// Cleared even when the player is missing or cannot pause, which ends polling at its next
		// run.
		isPlaying = false;
		updatePausePlay();
	}

	final void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			doPause();
		} else {
			mPlayer.start();
			isPlaying = true;
			updatePausePlay();
			progressThread();
		}
	}

	/**
	 * Stops all timers and takes the controller off the screen for good.
	 */
	public void close() {
		// Set first, because the poll runnable and show() both check it. Nothing shows or
		// reschedules afterwards.
		mClosed = true;
		isPlaying = false;
		mHandler.removeCallbacks(mFadeOut);
		mHandler.removeCallbacks(mShowProgress);
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPauseButton.setEnabled(enabled);
		mProgress.setEnabled(enabled);
	}

	/**
	 * Moves the seek bar and the time labels to the player's position; returns the position.
	 */
	final int setProgress() {
		// Leaves the thumb alone while the user drags it. With no player this returns 0 and
		// changes nothing.
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		mProgress.setProgress(progressFor(position, duration));
		// The buffer percentage 0..100 is scaled to the bar, so 50 % gives 500.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_MAX / 100);
		mCurrentTime.setText(formatTime(position));
		mEndTime.setText(formatTime(duration));
		return position;
	}

	private void updatePausePlay() {
		boolean playing = mPlayer != null ? mPlayer.isPlaying() : isPlaying;
		mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	/**
	 * Seek-bar position 0..SEEK_MAX for a player position; 0 while the duration is unknown.
	 */
	static int progressFor(int position, int duration) {
		if (duration <= 0 || position <= 0) {
			return 0;
		}
		// Computed as a long because 1000 × position overflows an int above 2,147,483 ms. For
		// example, 90,000 of 120,000 ms gives 750. Positions past the duration are capped at 1000.
		long p = (long) SEEK_MAX * position / duration;
		return (int) Math.min(SEEK_MAX, p);
	}

	/**
	 * Player position in ms for a seek-bar position.
	 */
	static int positionFor(int progress, int duration) {
		if (duration <= 0 || progress <= 0) {
			return 0;
		}
		// For example, progress 750 of a 120,000 ms video gives 90,000 ms.
		return (int) ((long) duration * Math.min(progress, SEEK_MAX) / SEEK_MAX);
	}

	/**
	 * "m:ss" below an hour, "h:mm:ss" from an hour on; negative times count as 0.
	 */
	public static String formatTime(int timeMs) {
		int totalSeconds = Math.max(0, timeMs) / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			// For example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05". Locale.US
			// keeps the digits ASCII.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			show(0);
			mDragging = true;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// Only user drags update the label. setProgress's own moves arrive with fromUser
			// false.
			if (!fromUser || mPlayer == null) {
				return;
			}
			int newPosition = positionFor(progress, mPlayer.getDuration());
			mCurrentTime.setText(formatTime(newPosition));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Must be cleared before setProgress(), which returns early while dragging.
			mDragging = false;
			if (mPlayer != null) {
				mPlayer.seekTo(positionFor(bar.getProgress(), mPlayer.getDuration()));
			}
			setProgress();
			show(DEFAULT_TIMEOUT);
			// Polling may have ended, so it is started again after each seek.
			progressThread();
		}
	};
}
