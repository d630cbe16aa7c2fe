package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.CameraSettingsManager;
import com.arcsoft.ipcameratablet.Player1TabletActivity;
import com.arcsoft.ipcameratablet.VideoPlayerWrapper;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage;
import com.arcsoft.lecam.amba.setting.GetMotionDetectTask;
import com.arcsoft.lecam.amba.setting.GetPatrolStatusTask;
import com.arcsoft.lecam.amba.setting.SetPtzConfigTask;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;

/**
 * The PTZ panel of Player1TabletActivity: the live picture plus the lens buttons (pan, zoom, reset,
 * patrol) and the image buttons (flip, mirror). Each button sends one SetPtzConfigTask and keeps
 * every button disabled until its callback re-enables them, so only one command is in flight; the
 * status line (player_ptz_message) shows the running command and fades out when it completes. The
 * tablet twin of the phone's PTZ bar in Player1Activity$MediaPlayerController.
 */
public class PtzSettingsPanel extends AppPageDef implements View.OnClickListener
{
    /** Handler message that fades the status line out (SettingsHandler runs reload()). */
    static final int MSG_HIDE_MESSAGE = 22;

    /**
     * These are the buttons setBusy toggles. ptz_ok is left out, so PTZ mode can be left while a
     * command is in flight. A button added to the layout must be listed here, or it stays enabled
     * during a command.
     */
    private static final int[] BUTTON_IDS = {
        R.id.ptz_reset, R.id.ptz_patrol, R.id.ptz_flip, R.id.ptz_mirror,
        R.id.ptz_left, R.id.ptz_right, R.id.ptz_up, R.id.ptz_down,
        R.id.ptz_zoom_in, R.id.ptz_zoom_out
    };

    Context context;
    /** 0 when the motion detection query failed or has not run, 2 once the camera answered. */
    int motionState = 0;
    /** True when the camera reported motion detection switched on. */
    boolean motionDetected = false;
    GetPatrolStatusTask patrolTask;
    TextView patrolText;

    private final int ptzFeature;
    private final Refreshable closeCallback;
    private final SurfaceView videoView;
    /**
     * close() removes everything pending on this handler, so the fade messages must go through it.
     */
    private final Handler handler = new SettingsHandler(this);
    private CameraSettingsManager camera;
    private VideoPlayerWrapper streamer;
    private GetMotionDetectTask motionTask;
    /**
     * Set by close(). reload() checks it, so a fade that is still queued does nothing on a closed
     * panel.
     */
    private boolean closed = false;

    public PtzSettingsPanel(Player1TabletActivity activity, View panel, int ptzFeature,
            Refreshable closeCallback)
    {
        super(activity, panel);
        this.context = activity;
        this.ptzFeature = ptzFeature;
        this.closeCallback = closeCallback;
        this.videoView = (SurfaceView) findViewById(R.id.ptz_videoview);
        this.patrolText = (TextView) findViewById(R.id.player_ptz_message);
        // The status line starts hidden. reload() fades it only when it is visible.
        this.patrolText.setVisibility(View.INVISIBLE);
        bindButtons();
    }

    /**
     * Buttons the camera's feature bits do not support are hidden and get no listener.
     */
    private void bindButtons()
    {
        boolean patrol = CameraFeatureUtils.isSupportLensPatrol(ptzFeature);
        boolean flipMirror = CameraFeatureUtils.isSupportImageFlipMirror(ptzFeature);
        boolean pan = CameraFeatureUtils.isSupportLensPan(ptzFeature);
        boolean zoom = CameraFeatureUtils.isSupportLensZoom(ptzFeature);
        // Reset depends on the patrol bit, not the pan bit.
        bindButton(R.id.ptz_reset, patrol);
        bindButton(R.id.ptz_patrol, patrol);
        bindButton(R.id.ptz_flip, flipMirror);
        bindButton(R.id.ptz_mirror, flipMirror);
        bindButton(R.id.ptz_left, pan);
        bindButton(R.id.ptz_right, pan);
        bindButton(R.id.ptz_up, pan);
        bindButton(R.id.ptz_down, pan);
        bindButton(R.id.ptz_zoom_in, zoom);
        bindButton(R.id.ptz_zoom_out, zoom);
        // ok leaves PTZ mode; it is always there.
        findViewById(R.id.ptz_ok).setOnClickListener(this);
    }

    private void bindButton(int id, boolean supported)
    {
        View button = findViewById(id);
        if (supported)
            button.setOnClickListener(this);
        else
            button.setVisibility(View.GONE);
    }

    /**
     * Enables or disables every PTZ button. The Ptz*Callback classes call it with true when their
     * command has completed, success or not, so a failed command never leaves the panel locked.
     */
    static void setBusy(PtzSettingsPanel panel, boolean ready)
    {
        // Hidden buttons are toggled too. findViewById returns null for an id missing from the
        // layout, and setEnabled would then throw.
        for (int id : BUTTON_IDS)
            panel.findViewById(id).setEnabled(ready);
    }

    public void bindCamera(CameraSettingsManager camera)
    {
        this.camera = camera;
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return videoView.getHolder();
    }

    /**
     * Shows the panel with the player drawing into its surface, and asks the camera for its motion
     * detection and patrol state.
     */
    public void bindStream(VideoPlayerWrapper player)
    {
        streamer = player;
        show();
        videoView.setVisibility(View.VISIBLE);
        // player may be null; the panel still shows and both queries still run.
        if (player != null)
            player.setSurfaceHolder(getSurfaceHolder());
        // This re-enables the buttons even if a command from an earlier binding was still in
        // flight when releaseStream ran.
        setBusy(this, true);
        queryMotionDetect();
        checkPatrolling();
    }

    /**
     * Hides the panel and stops the patrol query; the player goes back to the main panel.
     */
    public void releaseStream()
    {
        streamer = null;
        stopCheckPatrolling();
        // A pending fade is dropped and the line hidden at once, so the next bindStream shows no
        // leftover text.
        handler.removeMessages(MSG_HIDE_MESSAGE);
        patrolText.setVisibility(View.INVISIBLE);
        hide();
    }

    @Override
    public void onStart()
    {
        // Coming back to the activity while in PTZ mode shows the patrol state again.
        if (streamer != null)
            checkPatrolling();
    }

    @Override
    public void close()
    {
        // Set before the handler is cleared, so nothing that still runs can animate a closed
        // panel.
        closed = true;
        stopCheckPatrolling();
        if (motionTask != null)
        {
            motionTask.cancel(true);
            motionTask = null;
        }
        // null removes every callback and message, not only the fade.
        handler.removeCallbacksAndMessages(null);
        super.close();
    }

    /**
     * Asks for the status line to fade out; a command's callback calls this when it completes.
     */
    public void refresh()
    {
        // Removing first keeps at most one fade queued, however many commands finish.
        handler.removeMessages(MSG_HIDE_MESSAGE);
        handler.sendEmptyMessage(MSG_HIDE_MESSAGE);
    }

    /**
     * Fades the status line out (message 22). PtzMessageHider makes it invisible at the end.
     */
    public void reload()
    {
        // This also skips when no message was shown or the line has already faded.
        if (closed || patrolText.getVisibility() != View.VISIBLE)
            return;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animation.setAnimationListener(new PtzMessageHider(this));
        patrolText.startAnimation(animation);
    }

    /**
     * The patrol toggle was accepted: ask the camera whether it now patrols.
     */
    public void onSaveSuccess()
    {
        checkPatrolling();
    }

    final void checkPatrolling()
    {
        // Only one patrol query runs at a time; a new query cancels the old one.
        stopCheckPatrolling();
        // Before bindCamera there is no label to query with, so nothing is asked.
        if (camera == null)
            return;
        patrolTask = new GetPatrolStatusTask(P2pManager.getP2pWrapper(), camera.getLabel());
        patrolTask.start(new PatrolStatusCallback(this));
    }

    /**
     * Cancelling makes PatrolStatusCallback drop a late answer.
     */
    final void stopCheckPatrolling()
    {
        if (patrolTask != null)
        {
            patrolTask.cancel(true);
            patrolTask = null;
        }
    }

    private void queryMotionDetect()
    {
        if (camera == null)
            return;
        if (motionTask != null)
            motionTask.cancel(true);
        motionTask = new GetMotionDetectTask(context, P2pManager.getP2pWrapper(), camera.getLabel());
        motionTask.start(new MotionDetectCallback(this));
    }

    private void showMessage(int stringId)
    {
        handler.removeMessages(MSG_HIDE_MESSAGE);
        // A fade-out still running on the line is stopped before the new text appears.
        patrolText.clearAnimation();
        patrolText.setText(stringId);
        patrolText.setVisibility(View.VISIBLE);
    }

    /**
     * Lens moves are refused while the camera's motion detection is on: turning the lens would
     * raise motion alerts.
     */
    final boolean canMoveLens()
    {
        // Moves are refused only once the camera has answered (state 2). While the query is failed
        // or pending, moves are allowed.
        if (motionState == 2 && motionDetected)
        {
            SystemUtils.showShortToast(context, context.getString(R.string.can_not_enter_ptz));
            return false;
        }
        return true;
    }

    private void send(int type, int value, SetPtzConfigTask.SetPtzConfigCallback callback)
    {
        // The buttons stay disabled until the callback calls setBusy with true. The patrol query
        // is stopped while the command runs. camera must be bound; onClick checks this before any
        // send.
        setBusy(this, false);
        stopCheckPatrolling();
        new SetPtzConfigTask(null, P2pManager.getP2pWrapper(), camera.getLabel(), type, value,
                callback).start();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ptz_ok)
        {
            // ok leaves PTZ mode through closeCallback even when no camera is bound.
            closeCallback.refresh();
            return;
        }
        if (camera == null)
            return;
        // Flip and mirror skip canMoveLens because they do not turn the lens.
        if (id == R.id.ptz_flip)
        {
            send(SetPtzConfigTask.PTZ_TYPE_FLIP, ConfigMessage.PtzConfigValue.VALUE_IMAGE_FLIP,
                    new PtzToastOnlyCallback(this));
            return;
        }
        if (id == R.id.ptz_mirror)
        {
            send(SetPtzConfigTask.PTZ_TYPE_MIRROR, ConfigMessage.PtzConfigValue.VALUE_IMAGE_MIRROR,
                    new PtzErrorCallback(this));
            return;
        }
        if (!canMoveLens())
            return;
        if (id == R.id.ptz_patrol)
        {
            // Patrol shows no status text of its own; refresh() fades out whatever line is up.
            refresh();
            send(SetPtzConfigTask.PTZ_TYPE_PATROL, ConfigMessage.PtzConfigValue.VALUE_LENS_PATROL_TOGGLE,
                    new PtzSwitchCallback(this));
        }
        else if (id == R.id.ptz_reset)
        {
            showMessage(R.string.ptz_reseting);
            send(SetPtzConfigTask.PTZ_TYPE_PAN, ConfigMessage.PtzConfigValue.VALUE_LENS_PAN_RESET,
                    new PtzRefreshCallback(this));
        }
        else if (id == R.id.ptz_left)
        {
            showMessage(R.string.ptz_moveleft);
            send(SetPtzConfigTask.PTZ_TYPE_PAN, ConfigMessage.PtzConfigValue.VALUE_LENS_PAN_LEFT,
                    new PtzRefreshToastCallback(this));
        }
        else if (id == R.id.ptz_right)
        {
            showMessage(R.string.ptz_moveright);
            send(SetPtzConfigTask.PTZ_TYPE_PAN, ConfigMessage.PtzConfigValue.VALUE_LENS_PAN_RIGHT,
                    new PtzReloadToastCallback(this));
        }
        else if (id == R.id.ptz_up)
        {
            showMessage(R.string.ptz_moveup);
            send(SetPtzConfigTask.PTZ_TYPE_PAN, ConfigMessage.PtzConfigValue.VALUE_LENS_PAN_UP,
                    new PtzApplyToastCallback(this));
        }
        else if (id == R.id.ptz_down)
        {
            showMessage(R.string.ptz_movedown);
            send(SetPtzConfigTask.PTZ_TYPE_PAN, ConfigMessage.PtzConfigValue.VALUE_LENS_PAN_DOWN,
                    new PtzRefreshAfterSaveCallback(this));
        }
        else if (id == R.id.ptz_zoom_in)
        {
            showMessage(R.string.ptz_zoomin);
            send(SetPtzConfigTask.PTZ_TYPE_ZOOM, ConfigMessage.PtzConfigValue.VALUE_LENS_ZOOM_IN,
                    new PtzRefreshOnCompleteCallback(this));
        }
        else if (id == R.id.ptz_zoom_out)
        {
            showMessage(R.string.ptz_zoomout);
            send(SetPtzConfigTask.PTZ_TYPE_ZOOM, ConfigMessage.PtzConfigValue.VALUE_LENS_ZOOM_OUT,
                    new PtzRefreshOnFinishCallback(this));
        }
    }
}
