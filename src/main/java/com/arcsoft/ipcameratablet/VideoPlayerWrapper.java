/*
 * Drives the live preview of one camera and relays its state to registered PreviewListeners. play
 * checks the network and camera state, and createVideoPlayer starts an asynchronous
 * GetVideoPlayerTask with a PlayerInstanceCallback; startPlayer gives a player the surface and a
 * FullRelayProxy play URL. The IXPlayer callbacks then set the playing, buffering and switching
 * flags and notify listeners, while status codes decide between reporting, retrying and rebuilding
 * over the other transport. A Handler runs the idle freeze, the surface reapply and the rebuild,
 * and stopPlayer cancels the freeze and rebuild messages and closes the player. The constructor
 * registers with the camera and release unregisters.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.AMMFVideoPlayer;
import com.arcsoft.lecam.amba.AMMFVideoPlayer$GetVideoPlayerTask;
import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IXPlayer;
import com.arcsoft.lecam.amba.IXPlayer$IPlaybackCallback;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;
import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy.FullRelayProxyCallback;
import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.network.NetworkManager.INetworkStatusListener;
import com.arcsoft.lecam.amba.operation.SetPreviewTotalNumTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.p2p.PeerStatusListenerable;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.WakeupHelper;
import com.arcsoft.rtsp.RtspTransfer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerWrapper implements TaskCallback, IXPlayer$IPlaybackCallback, INetworkStatusListener {
    final Context context;
    public final CameraSettingsManager camera;
    boolean useFullRelay;
    boolean released = false;
    /**
     * Used as a set: keys are the listeners and values are always null, so adding one twice keeps
     * one entry; every notification iterates the keys.
     */
    HashMap<PreviewListener, Object> listeners = new HashMap<PreviewListener, Object>();
    IVideoPlayer videoPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder pendingSurfaceHolder;
    private AMMFVideoPlayer$GetVideoPlayerTask playerTask;
    private FullRelayProxy fullRelayProxy;
    /**
     * Last code passed to notifyPlayStatus; release resets it to 0.
     */
    public int lastStatus;
    /**
     * Frame handed to listeners by freeze; release recycles it.
     */
    public Bitmap lastFrame;
    public boolean playing = false;
    public boolean buffering = false;
    /**
     * Set by play and onTaskStarted, cleared by stopPlayer.
     */
    public boolean building = false;
    /**
     * While true, onPlayerBuffering stays silent; notifyPlayStatus sets it, and onPlayerRendering,
     * play and stopPlayer clear it.
     */
    public boolean switching = false;
    /**
     * While true, createVideoPlayer does nothing and play returns early; freeze sets it, and
     * unfreeze and release clear it.
     */
    public boolean frozen = false;
    /**
     * Message 10 freezes after idling, 12 reapplies the pending surface and 13 rebuilds the
     * player.
     */
    private Handler handler = new VideoPlayerWrapperHandler(this);
    private WakeupHelper wakeupHelper;

	private PeerStatusListenerable.IPeerStatusListener peerStatusListener;
    public int videoWidth;
    public int videoHeight;	
	public VideoPlayerWrapper(Context context1, CameraSettingsManager c) {
        context = context1;
        camera = c;
        wakeupHelper = new WakeupHelper(context1);
        c.addListener(this);
    }

    /**
     * Calls init, then sets the volume, the surface and the proxy's play URL as the asynchronous
     * data source; buffering stays true until onPlayerRendering. The proxy gets the negation of
     * the relay flag.
     */
    void startPlayer(IVideoPlayer ivideoplayer, boolean flag) {
        useFullRelay = flag;
        videoPlayer = ivideoplayer;
        buffering = true;
        videoPlayer.init();
        
        // A stored mute preference starts playback at volume 0; resume reads the same key to
        // restore 1.
        SharedPreferences mSP = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
        boolean mute = mSP.getBoolean("LivePreviewMute", false);
        if (mute && videoPlayer != null) {
        	videoPlayer.setVolume(0f);
        }
        videoPlayer.setSurface(surfaceHolder);
        fullRelayProxy = new FullRelayProxy(context, camera.getCamera(), !flag, false);
        String s = fullRelayProxy.formatPlayUrl();
        videoPlayer.setDataSourceAsync(s);
    }

    void stopAndNotify(int i, boolean flag) {
        stopPlayer();
        notifyPlayStatus(i, flag);
    }
    
    /**
     * Cancels the idle freeze and sets switching, which keeps buffering updates from listeners
     * until rendering resumes.
     */
    private void notifyPlayStatus(int i, boolean flag) {
        handler.removeMessages(10);
        switching = true;
        lastStatus = i;
        for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onProgress(this, i));
    }

    /**
     * With flag true the 300000 ms (five-minute) freeze is always rearmed; with false it is only
     * pushed back when already pending, so activity alone never starts the timer.
     */
    private void resetIdleTimer(boolean flag) {
        if (flag || handler.hasMessages(10)) {
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, 300000L);
        }
    }

    final void stopPlayer() {
        // Pending freeze and rebuild messages are dropped so neither fires against a stopped
        // player.
        handler.removeMessages(10);
        handler.removeMessages(13);
        wakeupHelper.clear();
        // Checked before the flags below are cleared: the broadcast goes out only for a non-relay
        // camera that was playing.
        if (!camera.hasFullRelay() && playing) {
        	Intent intent = new Intent("com.DXGTech.SeeingCloud.UpdateCameraStubStatus");
        	intent.putExtra("com.DXGTech.SeeingCloud.src", camera.getLabel());
        	intent.putExtra("com.DXGTech.SeeingCloud.CameraStubStatus", 0);
      		context.sendBroadcast(intent);
        }
        building = false;
        playing = false;
        buffering = false;
        switching = false;
        // A build still in progress is cancelled so its player does not arrive after the stop.
        if (playerTask != null) {
            playerTask.cancel();
            playerTask = null;
        }
        closePlayer();
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            ((PreviewListener)iterator.next()).onPaused(this);
        }
    }

    private void closePlayer() {
        // This return comes before the try, so the finally block is skipped when there is no
        // player.
        if (videoPlayer == null) {
            return;
        }
        try {
        	// Mutes before closing; the fields are nulled only on success. The finally block runs
        	// even when the catch returns, and it starts the preview-count task unless full relay
        	// is in use.
        	videoPlayer.setVolume(0f);
            ((AMMFVideoPlayer)videoPlayer).closeWithProxy(fullRelayProxy);
            fullRelayProxy = null;
            videoPlayer = null;
        } catch (Exception exception) {
            return;
        } finally {
            Log.e("VideoPlayerWrapper", "11111111111111111111111111--------");
            if (!useFullRelay) {
            	Log.e("VideoPlayerWrapper", "2222222222222222222222222--------");
                SetPreviewTotalNumTask task = new SetPreviewTotalNumTask(null, LinkServiceUtils.getSyncHandler(), camera.getLabel(), P2pManager.getP2pWrapper());
                task.start();
            }
        }
    }
    
	void createVideoPlayer(final boolean useFull) {
	      // Does nothing unless the camera's peer is online and the preview is not frozen, so
	      // rebuild messages that arrive while frozen have no effect.
	      if (camera.checkOnlinePeer() && !frozen) {
	        	ConcurrentHashMap onlineMap = P2pManager.onlinePeerIdMap;
	        	if (!camera.hasFullRelay()) {
	        		// Non-relay cameras configure RtspTransfer with the peer id stored under the
	        		// camera's label in the online map.
	        		RtspTransfer.setConfig(13, (String)onlineMap.get(camera.getLabel()));		
	        	}
	            for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onOpened(this));
	            // The old player is closed and the previous task cancelled before a new task
	            // replaces it.
	            closePlayer();
	            if (playerTask != null) {
	                playerTask.cancel();
	            }
	            playerTask = new AMMFVideoPlayer$GetVideoPlayerTask(SystemUtils.getRecordDirectory(context), this, new PlayerInstanceCallback(this, useFull));
	            playerTask.start();
	        }
	    }
	 

    private void notifyStopped() {
        for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onStarted(this));
    }

    /**
     * Runs from message 12: moves the pending holder into place and sets it on the player if one
     * exists; the holder is stored even without a player.
     */
    final void applyPendingSurface() {
        surfaceHolder = pendingSurfaceHolder;
        pendingSurfaceHolder = null;
        if (videoPlayer == null) {
            return;
        } else {
            videoPlayer.setSurface(surfaceHolder);
            return;
        }
    }

    public void play() {
	        // No rebuild while frozen; unfreeze is the way back.
	        if (frozen) {
	            XLog.e("videoPlayerWrapper", "is freezed, so can't build player????");
	            return;
	        }
	
            switching = false;
            building = true;
	        // With no network, 0x800022 is reported to listeners and nothing is built.
	        if (!NetworkManager.isNetworkConnected()) {
	            notifyPlayStatus(0x800022, true);
	        } else {
	        	if (camera.isLoaded()) {
		            // A non-null task means a build is under way or done, so repeated calls do not
		            // restart it; stopPlayer clears it.
		            if (playerTask == null) {
		            	wakeupHelper.wakeTime(15000);
		            	createVideoPlayer(camera.hasFullRelay());
		            }
		        } else {
	            	// If this device is online but the camera is not loaded, 0x800020 is reported;
	            	// otherwise a fresh PeerStatusHandler replaces any earlier one, so one handler
	            	// waits for going online.
	            	if (P2pManager.isSelfOnLine()) {
	    	            stopAndNotify(0x800020, true);
	            	} else {
	            		if (peerStatusListener != null) {
	            			P2pManager.removeSelfOnlineListener(peerStatusListener);
	            		}
	    	            peerStatusListener = new PeerStatusHandler(this);
	    	            P2pManager.addSelfOnlineListener(peerStatusListener);
	            	}
	            }
	        }
    }

    /**
     * Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; ignored when there is no player.
     */
    public void setVolume(float volume) {
        if (videoPlayer != null) {
            if (volume > 1f) {
                videoPlayer.setVolume(1f);
            } else if(volume < 0f) {
            	videoPlayer.setVolume(0f);
            } else {
                videoPlayer.setVolume(volume);
            }
        }
    }

    public void setDisplayRect(int left, int top, int right, int bottom) {
        if (videoPlayer != null) {
             videoPlayer.setDisplayRect(left, 0, right, bottom);
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        // Only a changed holder is applied: it is set now and again through message 12, and an
        // earlier queued 12 is removed first so one reapply runs.
        if (surfaceHolder != holder) {
            surfaceHolder = holder;
            if (videoPlayer != null) {
                videoPlayer.setSurface(holder);
                pendingSurfaceHolder = holder;
                handler.removeMessages(12);
                handler.sendEmptyMessage(12);
                // Counts as activity and pushes back an idle freeze that is already armed.
                resetIdleTimer(false);
            }
        }
    }

    public void startRecord2(TCPBufferCallback listener, Mp4MuxProxy.IRecordLister iRecordListener) {
        // Without a player the recording request does nothing.
        if (videoPlayer != null) {
            ((AMMFVideoPlayer)videoPlayer).getMuxProxy().startRecord(listener, iRecordListener);
        }
    }

    @Override
    public void onTaskStarted(DeviceItem deviceitem) {
        // In this branch the item is cast to CameraSettingsManager. A refreshing item restarts
        // playback; otherwise an available item stops it, sets building and calls onStarted on
        // each listener.
        if (camera.canDelete() && ((CameraSettingsManager)deviceitem).isRefreshing()) {
            stopPlayer();
            play();
        } else if (deviceitem.isAvailable()) {
            stopPlayer();
            switching = false;
            building = true;
            notifyStopped();
        }
    }

    public void addListener(PreviewListener previewlistener) {
        listeners.put(previewlistener, null);
    }

	public void startAudioTalk(FullRelayProxyCallback fullrelayproxycallback) {
		// Talk starts only when a proxy exists, and the callback is replaced only when non-null.
		// The idle freeze is cancelled and playback muted either way, and resume undoes both.
		if (fullRelayProxy != null) {
			if (fullrelayproxycallback != null) {
				fullRelayProxy.setCallback(fullrelayproxycallback);
			}
			fullRelayProxy.startAudioTalker();
		}
		handler.removeMessages(10);
		if (videoPlayer != null) {
			videoPlayer.setVolume(0f);
		}
    }

    public void release() {
        // A second call returns at once.
        if (released) {
            return;
        }
        released = true;
        // A null token removes every queued message and callback.
        handler.removeCallbacksAndMessages(null);
		if (peerStatusListener != null) {
			P2pManager.removeSelfOnlineListener(peerStatusListener);
			peerStatusListener = null;
		}
        camera.removeListener(this);
        frozen = false;
        surfaceHolder = null;
        lastStatus = 0;
        videoHeight = 0;
        videoWidth = 0;
        // Runs before listeners.clear so listeners still get their final onPaused.
        stopPlayer();
        listeners.clear();
        if (lastFrame != null) {
            lastFrame.recycle();
            lastFrame = null;
        }
        // Cleared and nulled last, after stopPlayer has used it.
        if (wakeupHelper != null) {
            wakeupHelper.clear();
            wakeupHelper = null;
        }
    }

    @Override
    public void onTaskFailed(DeviceItem deviceitem) {
    }

    @Override
    public void onTaskFinished(DeviceItem devItem) {
        // A loaded item restarts playback; an item neither loaded nor available is stopped and
        // reported with 0x800020.
        if (devItem.isLoaded()) {
            stopPlayer();
            play();
        } else if (!devItem.isAvailable()) {
            stopAndNotify(0x800020, true);
        }
    }

    public void onNetworkStatusChanged(boolean flag) {
    }

    public void onPlayerBuffering(IXPlayer ixplayer, boolean flag) {
        buffering = flag;
        // Forwarded only once rendering has begun and while no status switch is pending.
        if (playing && !switching) {
            for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onPlayStateChanged(this, flag));
        }
    }

    public void onPlayerPrepared(IXPlayer ivideoplayer) {
        // A player that arrives after release is not started.
        if (released) {
            return;
        }
        // Keeps the device awake for playback and records the resolution before listeners get
        // onClosed and playback starts.
        wakeupHelper.setAlways();
        videoWidth = ((IVideoPlayer)ivideoplayer).getResolutionWidth();
        videoHeight = ((IVideoPlayer)ivideoplayer).getResolutionHeight();
        for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onClosed(this));
        videoPlayer.start(1);
    }

    public void removeListener(PreviewListener previewlistener) {
        listeners.remove(previewlistener);
    }

    public void freeze() {
        // Throws unless playing; a second call while frozen does nothing.
        if (!playing) {
            throw new IllegalStateException("the player status is not Rending but buffering");
        }
        if (frozen) {
            return;
        }
        frozen = true;
        wakeupHelper.clear();
        Iterator iterator = listeners.keySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            PreviewListener previewlistener = (PreviewListener)iterator.next();
            // Listeners get the current lastFrame, which may be null or from an earlier capture,
            // before CaptureFrameTask runs asynchronously.
            previewlistener.onCaptured(this, lastFrame);
        } while (true);
        (new CaptureFrameTask(this)).execute(new Void[0]);
    }

    public void unfreeze() {
        if (!frozen) {
            throw new IllegalStateException("the player status is not freezed");
        }
        frozen = false;
        PreviewListener previewlistener;
        // Listeners get a null frame to drop the frozen image, then the player is rebuilt with the
        // last relay choice.
        for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); previewlistener.onCaptured(this, null)) {
            previewlistener = (PreviewListener)iterator.next();
        }

        wakeupHelper.wakeTime(15000);
        createVideoPlayer(useFullRelay);
    }

    public void resume() {
        resetIdleTimer(true);
        if (fullRelayProxy != null) {
            fullRelayProxy.stopAudioTalker();
            fullRelayProxy.removeCallback();
        }
        SharedPreferences mSP = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
        boolean mute = mSP.getBoolean("LivePreviewMute", false);
        if (!mute && videoPlayer != null) {
        	videoPlayer.setVolume(1f);
        }
    }

    public String stopRecording() {
        // Empty string when no player exists.
        return (videoPlayer != null) ? ((AMMFVideoPlayer)videoPlayer).getMuxProxy().stopRecord() : "";
    }

    public void notifyActive() {
        resetIdleTimer(false);
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            ((PreviewListener)iterator.next()).onResumed(this);
        }
    }

    public Bitmap captureFrame() {
        // Null when there is no player or the capture throws; the exception is only printed.
        Bitmap bitmap = null;
        try {
            if (videoPlayer != null) {
                bitmap = videoPlayer.captureFrame();
            }
            return bitmap;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    public void onPlayerRendering(IXPlayer ixplayer, boolean flag) {
        // Only the start of rendering is handled: it sets the playing state, rearms the idle
        // freeze and calls onStopped on each listener; false is ignored.
        if (flag) {
            playing = true;
            buffering = false;
            switching = false;
            resetIdleTimer(true);
            for (Iterator iterator = listeners.keySet().iterator(); iterator.hasNext(); ((PreviewListener)iterator.next()).onStopped(this));
        }
    }

    public void onPlayerStatusChanged(IXPlayer ixplayer, int i) {
    }

    public void onPlayerVideoSize(IXPlayer ixplayer) {
    }

    public void onPlayerTrackEnd(IXPlayer ixplayer) {
    }

    public void onPlayerStatusChanged(IXPlayer ixplayer, int j, int i) {
        // Only a first code of 0 is handled.
        if (j != 0) {
            return;
        }
        // On a non-relay camera the player is stopped first: 0x3261 is reported, 0x3262 switches
        // to full relay and rebuilds at once, and any other code retries after 5000 ms.
        if (!camera.hasFullRelay()) {
            stopPlayer();
            if (i == 0x3261) {
                notifyPlayStatus(i, true);
            } else if (i == 0x3262) {
                Log.i("VideoPlayerWrapper", "switch to full relay");
                useFullRelay = true;
                handler.sendEmptyMessage(13);
            } else {
                handler.sendEmptyMessageDelayed(13, 5000L);
            }
        } else if (i == 0xffffffea) {
            stopAndNotify(i, true);
        } else if (i == 0xffffffe3) {
            Log.i("VideoPlayerWrapper", "switch to stub");
            useFullRelay = false;
            handler.sendEmptyMessage(13);
        }
    }

}
