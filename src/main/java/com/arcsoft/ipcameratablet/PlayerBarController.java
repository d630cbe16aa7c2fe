/*
 * Owns the top and bottom overlay bars of the player screen and decides when they appear and fade
 * away. bindPlayer or bindPinnedPlayer attaches a player and registers this object as its preview
 * listener. Playback events then show the bars, and a delayed handler message hides them 3000 ms
 * later while the player is playing and the bars are not pinned. Bar button clicks are forwarded
 * to the callback, snapshots are written to a Snapshot folder on external storage, and detach
 * takes both bar windows off screen.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.arcsoft.lecam.amba.AMMFVideoPlayer;
import com.arcsoft.lecam.amba.AMMFVideoPlayer$CaptureResult;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerBarController implements View.OnClickListener, PreviewListener
{
	Player1TabletActivity activity;
	PlayerBarCallback listener;
	CameraSettingsManager camera;
	VideoPlayerWrapper player;
		
	WindowManager windowManager;
	PlayerBarView topBar;
	BottomBar bottomBar;
	
	/**
	 * When true, no auto-hide is posted, and BottomBar stays hidden because its show does nothing.
	 */
	boolean pinned = false;
	private String cameraName;
	/**
	 * Tracks whether the bars are shown, so repeated calls to showBars and hideBars do not restart
	 * their fades.
	 */
	private boolean barVisible = false;
	int ptzFeature;
	
	/**
	 * Shared 500 ms fades used by both bars. Only fadeIn has a listener, and that listener starts
	 * the auto-hide timer.
	 */
	final AlphaAnimation fadeIn, fadeOut;

	public PlayerBarController(Player1TabletActivity ctx, CameraSettingsManager camera, PlayerBarCallback listener)
	{
		super();
		
		this.activity = ctx;
		this.listener = listener;
		this.camera = camera;
		// The name read here is the fallback that getCameraName uses before a player is bound.
		cameraName = camera.getCameraInfo().getName();
		ptzFeature = camera.getCameraInfo().getPtzFeature();
		
		windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater in = LayoutInflater.from(ctx);
        
        View topBarView = in.inflate(Res.layout.player1bartop_tbl, null);
        View bottomBarView = in.inflate(Res.layout.player1barbottom_tbl, null);
        
        topBar = new PlayerBarView(this, topBarView);
        // BottomBar adds its view to the window inside its own constructor, so the bar window
        // exists once this line returns.
        bottomBar = new BottomBar(this, bottomBarView);
        
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new FadeEndListener(this));
        
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
	}
	
	// message 3 hides the bars
	final void scheduleHide() {
		// Cancelling first keeps at most one hide queued. When pinned is set, no player is bound,
		// or the player is not playing, nothing new is posted and the bars stay up.
		handler.removeMessages(3);
		
		if (!pinned && player != null && player.playing)
			handler.sendEmptyMessageDelayed(3, 3000);
	}
	
	final void showBars() {
		// Cancels any pending hide so an older timer cannot hide bars that are being shown. The
		// next hide is posted when fadeIn ends.
		handler.removeMessages(3);
		
		if (!barVisible)
		{
			barVisible = true;
			topBar.show(fadeIn);
			bottomBar.show(fadeIn);
		}
	}
	
	final void hideBars() {
		// Does nothing when the bars are already hidden, so fadeOut does not replay.
		if (barVisible)
		{
			barVisible = false;	
			handler.removeMessages(3);
			topBar.hide(fadeOut);
			bottomBar.hide(fadeOut);
		}
	}
	
	final String getCameraName()
	{
		String name;
		
		// The bound player's camera name is preferred over the name captured in the constructor.
		if (this.player != null)
			name = this.player.camera.getCurrentName();
		else
			name = cameraName;
		
		return name;
	}
	
	/**
	 * Result codes are NO_VIDEO with no player, NO_SPACE when no snapshot path can be made, ERROR
	 * when the frame is null or writing throws, and SUCCESS with the file path otherwise.
	 */
	final AMMFVideoPlayer$CaptureResult takeSnapshot()
	{
		AMMFVideoPlayer$CaptureResult res;
		
		if (this.player != null)
		{
			String path = createSnapshotPath();
			
			if (path == null)
			{
				res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_NO_SPACE);
			}
			else
			{
				try
				{
					Bitmap image = this.player.captureFrame();
					if (image == null)
					{
						res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_ERROR);
					}
					else
					{
						File image_file = new File(path);
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image_file));
						// Writes the frame as a JPEG at quality 100, the top of the 0 to 100
						// scale.
						image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			
						try
						{
							bos.flush();
							bos.close();
							
							// The media-mounted broadcast names the whole external storage root
							// rather than the new file.
							if (activity != null)
								activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
							
							res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_SUCCESS, path);
					
						} catch (IOException e)
						{
							e.printStackTrace();
							
							res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_ERROR);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					
					res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_ERROR);
				}
			}
		}
		else
			res = new AMMFVideoPlayer$CaptureResult(AMMFVideoPlayer.CAPTUREFRAME_NO_VIDEO);
		
		return res;
	}
	
	/**
	 * Returns a timestamped .jpg path inside <external storage>/<app name>/Snapshot/ and creates
	 * that folder if needed. It returns null when the folder is missing and cannot be created,
	 * which takeSnapshot reports as NO_SPACE.
	 */
	private String createSnapshotPath()
	{
		boolean exists = false;
		
    	File sdcard = Environment.getExternalStorageDirectory();
    	String path = "";
    	
    	if (sdcard.exists()) 
    	{
    		// The folder is used only when more than 1024 * 1024 bytes (1 MiB) are free, so at
    		// exactly 1 MiB the path is left unset.
    		if (sdcard.getFreeSpace() > (1024 * 1024))
    		{
    			path = sdcard + File.separator + SystemUtils.getAppName(activity) + "/Snapshot/";
    		} 
    	}
    	
    	File folder = new File(path);
    	exists = folder.exists() || folder.mkdirs();
    	
    	String filepath = null;
    	if (exists)
    	{
    		// Locale.US keeps the digits ASCII whatever the device locale, and the millisecond
    		// field gives different names to shots taken within the same second.
    		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
    		filepath = path + format.format(new Date()) + ".jpg";
    	}
    	
    	return filepath;
	}
	
	/**
	 * Removes both bar windows from the window manager.
	 */
	public void detach()
	{
		topBar.detach();
		bottomBar.detach();
	}
	
	/**
	 * Starts unpinned with the bars counted as visible. It cancels pending hides, listens to the
	 * new player, redraws both bars without animation, and then posts a hide if the player is
	 * already playing.
	 */
	public void bindPlayer(VideoPlayerWrapper player)
	{
		pinned = false;
		barVisible = true;
		
		handler.removeMessages(3);
		
		this.player = player;
		if (player != null) player.addListener(this);
		
		topBar.refresh();
		bottomBar.refresh();
		
		scheduleHide();
	}

	@Override
	public void onProgress(VideoPlayerWrapper player, int downloadPercent) {
		
	}

	@Override
	public void onCaptured(VideoPlayerWrapper player, Bitmap image) {
		// A captured frame brings the bars back, and the end of their fade-in queues the next
		// hide.
		showBars();
	}

	@Override
	public void onPlayStateChanged(VideoPlayerWrapper player, boolean playing) {
		
	}

	public void refreshUpdateBadge() {
		// The badge shows only when the camera info is loaded and reports an update; otherwise it
		// is GONE.
		topBar.newFirmwareIcon.setVisibility(camera.isLoaded() && camera.getCameraInfo().isHaveUpdate() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onOpened(VideoPlayerWrapper player) {
		
	}

	@Override
	public void onClosed(VideoPlayerWrapper player) {
		
	}

	@Override
	public void onStarted(VideoPlayerWrapper player) {
		
	}

	@Override
	public void onStopped(VideoPlayerWrapper player) {
		// The hide request posts only while the player reports that it is playing. The bottom
		// controls are switched on here.
		scheduleHide();
		
		bottomBar.setControlsEnabled(true);
	}

	@Override
	public void onPaused(VideoPlayerWrapper player) {
		showBars();
	}

	@Override
	public void onResumed(VideoPlayerWrapper player) {
		// A touch on the video brings the bars back; the next hide is scheduled here and again when their fade-in ends.
		showBars();
		scheduleHide();
	}

	/**
	 * Pinned binding posts no hide, and bottomBar.refresh hides the bottom bar, which stays hidden
	 * while pinned.
	 */
	public void bindPinnedPlayer(VideoPlayerWrapper player)
	{
		pinned = true;
		barVisible = true;
		handler.removeMessages(3);
		
		this.player = player;
		if (player != null) player.addListener(this);
		topBar.refresh();
		bottomBar.refresh();
	}
	
	/**
	 * Pins the bars without redrawing them or attaching the player; only the flags and pending
	 * hides change.
	 */
	public void lockBars(VideoPlayerWrapper player)
	{
		pinned = true;
		barVisible = true;
		handler.removeMessages(3);
	}

	/**
	 * Although it is declared here, this initializer runs before the constructor body, so the
	 * handler exists before any method of this object can post to it.
	 */
	Handler handler = new BarHandler(this);
	
	/**
	 * Routes top-bar button clicks by view id to the callback, and ignores them when no callback
	 * is set.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id.player1bar_back_logo) {
			if(null != listener) listener.onBack();
		} 
		else if (v.getId() == Res.id.player1bar_btn_setting){
			if(null != listener) listener.onRecordList();
		} 
		else if (v.getId() == Res.id.btn_removecamera) {
			if(null != listener) listener.onTalkStop();
		} 
	}

}
