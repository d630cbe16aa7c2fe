/*
 * Plays one camera's live stream and moves it between three panels: the normal video panel, a
 * camera settings panel and a PTZ panel. The camera comes from the launching intent and is wrapped
 * in a CameraSettingsManager that the bar controller and panels share. detailsMode and ptzMode
 * record which panel owns the stream. setupPlayer picks the matching surface, and
 * updateDetailPanels or updatePtzPanels moves the player between panels. The player exists only
 * between onResume and onPause, and back presses leave details or PTZ mode before leaving the
 * screen.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.purchase.PtzSettingsPanel;
import com.arcsoft.ipcameratablet.purchase.Refreshable;
import com.arcsoft.ipcameratablet.tasks.BackgroundTask;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.Res;

public class Player1TabletActivity extends EnsureForeActivity implements
        TaskCallback
{
    private PlayerBarController overlayController;

    public VideoPlayerWrapper player;

    private CameraInfo cameraInfo;

    TextView recordingTimeView;

    private PlayerBarCallback controlCallback = new Player1ControlHandler(this);

    boolean unusedFlag = false;

    private PtzSettingsPanel ptzPanel;

    /**
     * When true, the settings panel holds the stream. setupPlayer checks ptzMode first, while
     * onBackPressed checks this flag first.
     */
    boolean detailsMode = false;

    boolean ptzMode = false;

    /**
     * While this is set, onTaskStarted starts no DVR warning task.
     */
    boolean connectingFlag = false;

    CameraSettingsManager cameraSession;

    private PreviewListenerAdapter sessionListener = new ActivityErrorHandler(this);

    DvrWarningTask infoTask;

    BackgroundTask secondaryTask = null;

    private BroadcastReceiver closeReceiver = new CloseActivitiesReceiver(this);

    private IPeerChangedListener peerListener = new ActivityPeerListener(this);

    CameraSettingsPage detailsPanel;

    AlertDialog dialog;

    private Player1Page videoPanel;

    private Refreshable ptzCallback = new PlayerStopListener(this);

    private void setupPlayer()
    {
        // Does nothing while a player exists, so a resume without a pause keeps the current
        // stream.
        if (this.player == null)
        {
            // PTZ mode wins over details mode when both are set. With neither set, the normal
            // video panel's surface is used.
            SurfaceHolder surfaceHolder = this.ptzMode ? ptzPanel.getSurfaceHolder() :
                    (this.detailsMode ? this.detailsPanel.getSurfaceHolder() : this.videoPanel.getSurfaceHolder());

            this.player = new VideoPlayerWrapper(this, this.cameraSession);
            this.player.addListener(this.sessionListener);

            this.player.setSurfaceHolder(surfaceHolder);

            this.player.play();

            if (this.ptzMode)
                updatePtzPanels();
            else
                updateDetailPanels();
        }
    }

    /**
     * In details mode the bar controller pins the player, the video panel lets go and the settings
     * panel takes the stream. Otherwise the bar and the video panel take the player and the
     * settings panel releases it. Each panel is null-checked, so a missing one is skipped.
     */
    final void updateDetailPanels()
    {
        if (this.detailsMode)
        {
            if (this.overlayController != null)
                this.overlayController.bindPinnedPlayer(this.player);

            if (this.videoPanel != null)
                this.videoPanel.detach();

            if (this.detailsPanel != null)
                this.detailsPanel.bindStream(this.player);
        }
        else
        {
            if (this.overlayController != null)
                this.overlayController.bindPlayer(this.player);

            if (this.videoPanel != null)
                this.videoPanel.attachPlayer(this.player);

            if (this.detailsPanel != null)
                this.detailsPanel.releaseStream();
        }
    }

    /**
     * Same exchange as updateDetailPanels but for the PTZ panel, with the bar controller locking
     * its bars instead of pinning the player.
     */
    final void updatePtzPanels()
    {
        if (this.ptzMode)
        {
            if (this.overlayController != null)
                this.overlayController.lockBars(this.player);

            if (this.videoPanel != null)
                this.videoPanel.detach();

            if (this.ptzPanel != null)
                this.ptzPanel.bindStream(this.player);
        }
        else
        {
            if (this.overlayController != null)
                this.overlayController.bindPlayer(this.player);

            if (this.videoPanel != null)
                this.videoPanel.attachPlayer(this.player);

            if (this.ptzPanel != null)
                this.ptzPanel.releaseStream();
        }
    }

    @Override
    public void onTaskStarted(DeviceItem task)
    {
        // A warning task starts only when task.canDelete() is true, connectingFlag is false and
        // the device's iStandby is not 1. For example, iStandby 0 with connectingFlag false starts
        // one.
        if (task.canDelete() && !this.connectingFlag)
        {
            DeviceInfo deviceInfo = this.cameraSession.getDvrInfo();

            if (!this.connectingFlag && deviceInfo.iStandby != 1)
            {
                this.infoTask = new DvrWarningTask(this, deviceInfo);
                this.infoTask.execute();
            }
        }
    }

    @Override
    public void onTaskFinished(DeviceItem task)
    {
        // Only the update badge is refreshed; failures are ignored.
        if (this.overlayController != null)
            this.overlayController.refreshUpdateBadge();
    }

    @Override
    public void onTaskFailed(DeviceItem task)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go straight to the settings panel, without a call to super.
        this.detailsPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // In details mode the settings panel gets the back press first. If it does not consume it,
        // details mode ends, the stream returns to the video panel and a frozen player is
        // unfrozen. In PTZ mode, back always ends PTZ mode the same way. The activity closes only
        // when neither mode is active.
        if (this.detailsMode)
        {
            if (!this.detailsPanel.onBackPressed())
            {
                this.detailsMode = false;
                this.updateDetailPanels();

                if (this.player != null && this.player.frozen)
                    this.player.unfreeze();
            }
        }
        else if (this.ptzMode)
        {
            this.ptzMode = false;
            this.updatePtzPanels();

            if (this.player != null && this.player.frozen)
                this.player.unfreeze();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.player1tbl);

        this.recordingTimeView = (TextView) findViewById(Res.id.recording_time);

        this.detailsMode = false;
        // Later setup dereferences the camera, so this extra must be present.
        this.cameraInfo = getIntent().getParcelableExtra("com.DXGTech.SeeingCloud.CameraInfo");

        // The session is created first because the bar controller, the settings panel and the PTZ
        // panel are all given it.
        this.cameraSession = new CameraSettingsManager(this, this.cameraInfo);
        this.cameraSession.addListener(this);

        this.overlayController = new PlayerBarController(this, this.cameraSession,
                this.controlCallback);

        this.videoPanel = new Player1Page(this, findViewById(Res.id.player1_videoviewcontainer));
        this.detailsPanel = new CameraSettingsPage(this, findViewById(Res.id.video_details));

        this.detailsPanel.setDevice(this.cameraSession);

        View ptzPanelView = findViewById(Res.id.ptz_setting);
        this.ptzPanel = new PtzSettingsPanel(this, ptzPanelView,
                this.cameraInfo.getPtzFeature(), this.ptzCallback);
        this.ptzPanel.bindCamera(this.cameraSession);

        IntentFilter filter = new IntentFilter();

        // Registered here and unregistered in onDestroy, as is the peer listener.
        filter.addAction("com.DXGTech.SeeingCloud.close.activities");
        registerReceiver(this.closeReceiver, filter);
        P2pManager.addPeerChangedListener(this.peerListener);
    }

    @Override
    protected void onDestroy()
    {
        // The dialog and tasks are stopped first, then the receiver and listeners are removed and
        // the session is reloaded. Finally the player is released before every panel is closed.
        super.onDestroy();

        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }

        if (this.infoTask != null)
        {
            this.infoTask.cancel(true);
            this.infoTask = null;
        }

        if (this.secondaryTask != null)
            this.secondaryTask.cancel();

        unregisterReceiver(this.closeReceiver);
        this.cameraSession.removeListener(this);
        P2pManager.removePeerChangedListener(this.peerListener);
        this.cameraSession.reload();

        if (this.player != null)
        {
            this.player.release();
            this.player = null;
        }

        this.overlayController.detach();
        this.videoPanel.close();
        this.detailsPanel.close();
        this.ptzPanel.close();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The player is released on every pause and rebuilt by setupPlayer on resume. The shared
        // notification flag stays true while this screen is not in front.
        AppSetting.RecvNotification = true;

        if (this.player != null)
        {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppSetting.RecvNotification = false;
        setupPlayer();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Both panels are told about the start; onStop adds nothing beyond super.
        this.detailsPanel.onStart();
        this.ptzPanel.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
