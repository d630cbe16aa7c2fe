/*
 * Displays one camera's live video on a SurfaceView and keeps a spinner, a status message and a
 * refresh button in step with a VideoPlayerWrapper. attachPlayer registers the page as the
 * player's listener, shows the page, hands over the surface holder, sizes the video and sets the
 * controls; detach removes the listener and hides the page. Player callbacks and surface changes
 * then refresh the overlays and re-fit the video. When the page is built the spinner starts
 * visible, and the message and refresh button hidden.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class Player1Page extends AppPageDef implements SurfaceHolder.Callback, View.OnTouchListener, PreviewListener {
	/**
	 * The attached player, or null after detach; the touch, surface and refresh handlers use it.
	 */
	VideoPlayerWrapper player;
	private View videoContainer;
	private SurfaceView videoView;
	private View refreshButton;
	private ProgressBar progressBar;
	private TextView messageView;

	private View.OnClickListener refreshClickListener = new RefreshClickListener3(this);

	public Player1Page(Activity activity, View container) {
		super(activity, container);

		videoContainer = (View) findViewById(Res.id.player1_videoviewcontainer);
		videoView = (SurfaceView) findViewById(Res.id.player1_videoview1);
		SurfaceHolder holder = videoView.getHolder();
		holder.addCallback(this);
		holder.setFormat(SystemUtils.getSurfacePixelFormat());
		holder.setType(android.view.SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Touches on the video go to onTouch, which marks the player active without consuming the
		// event.
		videoView.setOnTouchListener(this);

		refreshButton = findViewById(Res.id.player1bar_ll_refresh);
		refreshButton.setOnClickListener(refreshClickListener);
		refreshButton.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(Res.id.player1bar_progressbar);
		progressBar.setVisibility(View.GONE);

		messageView = (TextView) findViewById(Res.id.player1bar_text_msg);
		messageView.setVisibility(View.GONE);

		showProgress();
		hideMessage();
	}

	private void showMessage(String msg) {
		messageView.setText(msg);
		messageView.setVisibility(View.VISIBLE);
	}

	private void hideMessage() {
		messageView.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	private void adjustVideoSize(VideoPlayerWrapper p) {
		if (p == null)
			return;
		// Leaves the layout untouched until the container has been measured and the player knows
		// the video size; surfaceChanged and onClosed call this again later.
		int propW = videoContainer.getWidth();
		int propH = videoContainer.getHeight();
		if (propW <= 0 || propH <= 0)
			return;

		int videoW = p.videoWidth;
		int videoH = p.videoHeight;
		if (videoW <= 0 || videoH <= 0)
			return;
		ViewGroup.LayoutParams svp = videoView.getLayoutParams();
		svp.width = 800;
		svp.height = 480;
		// fit the video into the container keeping its aspect ratio
		float xratio = (float) propH / (float) videoH;
		float yratio = (float) propW / (float) videoW;
		// The smaller ratio wins, so the video fills one side and fits inside the other. Example:
		// a 1280x720 container and 640x480 video give xratio 720/480 = 1.5 and yratio 1280/640 =
		// 2.0, so height becomes 720 and width 640 x 1.5 = 960.
		if (xratio > yratio) {
			svp.width = propW;
			svp.height = (int) (videoH * yratio);
		} else {
			svp.height = propH;
			svp.width = (int) (videoW * xratio);
		}
		// The player draws into the same rectangle the view is resized to, anchored at the
		// top-left.
		p.setDisplayRect(0, 0, svp.width, svp.height);
		videoView.setLayoutParams(svp);
	}

	private void updateControls(VideoPlayerWrapper p) {
		if (p == null)
			return;
		// The spinner shows while the player builds before playing or while it buffers, but never
		// while frozen.
		if (!p.frozen && ((p.building && !p.playing) || p.buffering)) {
			showProgress();
		} else {
			hideProgress();
		}
		
		// While switching, the last status code is replayed through onProgress to pick the
		// message.
		if (p.switching) {
			onProgress(p, p.lastStatus);
		} else {
			hideMessage();
		}
		updateRefreshButton(p);
	}

	private void updateRefreshButton(VideoPlayerWrapper p) {
		// The refresh button is offered only when playback is frozen and no switch is under way;
		// clicking it unfreezes the player.
		if (p.frozen && !p.switching)
			refreshButton.setVisibility(View.VISIBLE);
		else
			refreshButton.setVisibility(View.GONE);
	}

	public void detach() {
		if (player != null) {
			player.removeListener(this);
			player = null;
		}
		hide();
	}

	public void attachPlayer(VideoPlayerWrapper p) {
		this.player = p;
		if (p != null) {
			p.addListener(this);
		}
		// The page is shown before the holder is handed over, so the video view is already visible
		// when the player gets it.
		show();
		if (p != null) {
			p.setSurfaceHolder(getSurfaceHolder());
		}
		adjustVideoSize(p);
		updateControls(p);
	}

	public void onProgress(VideoPlayerWrapper p, int code) {
		// Two specific status codes select the in-use and no-Wi-Fi messages; every other code
		// shows the not-connected message, and each case hides the spinner.
		switch (code) {
		case 12897:
			hideProgress();
			showMessage(getString(Res.string.in_use));
			break;
		case 8388898:
			hideProgress();
			showMessage(getString(Res.string.no_wifi_network));
			break;
		default:
			hideProgress();
			showMessage(getString(Res.string.camera_not_connect));
			break;
		}
		updateRefreshButton(p);
	}

	public void onCaptured(VideoPlayerWrapper pp, Bitmap bitmap) {
		updateRefreshButton(pp);
	}

	public void onPlayStateChanged(VideoPlayerWrapper p, boolean playing) {
		// The spinner shows when playback turns on unfrozen and hides in every other case.
		if (playing && !p.frozen) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	public SurfaceHolder getSurfaceHolder() {
		return videoView.getHolder();
	}

	public void onOpened(VideoPlayerWrapper p) {
		showProgress();
		updateRefreshButton(p);
		hideMessage();
	}

	public void onClosed(VideoPlayerWrapper p) {
		// After a close the player gets the holder again and the video is re-fitted.
		p.setSurfaceHolder(getSurfaceHolder());
		adjustVideoSize(p);
	}

	public void onStarted(VideoPlayerWrapper p) {
		updateControls(p);
	}

	public void onStopped(VideoPlayerWrapper p) {
		hideProgress();
	}

	public void onPaused(VideoPlayerWrapper p) {
	}

	public void onResumed(VideoPlayerWrapper p) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each surface change rebinds the holder and re-fits the video, which covers a container
		// that had no size at attach time.
		if (player != null) {
			player.setSurfaceHolder(holder);
			adjustVideoSize(player);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void close() {
		super.close();
	}

	public void hide() {
		super.hide();
		// INVISIBLE rather than GONE keeps the video view's place in the layout.
		videoView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e("xxxxxxxxxxx", "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv === " + event.getAction());
		if (player != null)
			player.notifyActive();
		// Returning false leaves the touch unconsumed for other handlers.
		return false;
	}

	public void show() {
		super.show();
		videoView.setVisibility(View.VISIBLE);
	}
}
