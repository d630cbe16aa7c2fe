package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetTimeZoneActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Live view of one camera: the screen shows the camera's name, says when the camera is not
 * connected, and the settings entry of the bar opens the camera's settings panel. Opened from the
 * camera list, an online camera's stream starts and its tools (record, snapshot, talk) are enabled;
 * a snapshot and a recording land in the storage directory, the recording's tip saying where; the
 * panel's sound-detection switch stays as it is, its rows are usable again when the camera comes
 * back, and its time zone entry opens the zone list with the camera's zone marked.
 */
@RunWith(RobolectricTestRunner.class)
public class Player1ActivityTest {

    private Application app;
    private MainActivity main;

    /** Signed in, with the camera list open, which logs the account in to P2P. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The live views need a P2P login, and it finishes asynchronously after the camera list
        // opens, so each test waits for it.
        PhoneTestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubEnvironment.await("P2P login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return P2pManager.isLogin();
            }
        });
    }

    /**
     * The camera is built here rather than taken from the account's list; the tests that use it
     * expect it not to be connected.
     */
    private ActivityController<Player1Activity> open(String name) {
        CameraInfo camera = new CameraInfo();
        camera.setSrcId("CAM-0001");
        camera.setName(name);
        camera.setDid("did-0001");
        Intent intent = new Intent(app, Player1Activity.class);
        intent.putExtra("com.DXGTech.SeeingCloud.CameraInfo", camera);
        return Robolectric.buildActivity(Player1Activity.class, intent);
    }

    @Test
    public void anOfflineCameraShowsItsNameAndThatItIsNotConnected() {
        ActivityController<Player1Activity> controller = open("Garden");
        Player1Activity activity = controller.setup().get();
        // Runs the main-looper tasks posted during setup, so the title and message are set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Garden", activity.tv_title.getText().toString());
        assertEquals("Garden", ((TextView) activity.findViewById(R.id.device_setting_name)).getText().toString());
        TextView message = (TextView) activity.findViewById(R.id.player1bar_text_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.camera_not_connect), message.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSettingsEntryOpensTheSettingsPanel() {
        ActivityController<Player1Activity> controller = open("Garden");
        Player1Activity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        openThePanel(activity);
        assertTrue(activity.controllerBar.isSetting);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.video_details).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Taps the account's camera in the list, which starts its live view. */
    private ActivityController<Player1Activity> tapTheCamera() {
        final GridView grid = (GridView) main.findViewById(R.id.main_gv_items);
        StubEnvironment.await("camera online in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the grid entry and the online state, so the tap starts a real
                // stream.
                return grid.getAdapter().getCount() == 1 && P2pManager.isCameraOnline(StubEnvironment.CAMERA);
            }
        });
        grid.performItemClick(grid.getChildAt(0), 0, 0L);
        // Robolectric only records the start, so callers build the activity from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Player1Activity.class, next);
    }

    /** Opens the camera's live view from the list and waits for its first frame. */
    private ActivityController<Player1Activity> openTheCamerasLiveView() {
        ActivityController<Player1Activity> controller = tapTheCamera().setup();
        awaitFirstFrame(controller.get());
        return controller;
    }

    private static void awaitFirstFrame(final Player1Activity player) {
        StubEnvironment.await("first frame rendered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Set by the player once its first frame is rendered.
                return player.isPlayerRendering;
            }
        });
    }

    @Test
    public void theAccountsCameraPlaysAndItsToolsAreEnabled() {
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        Player1Activity player = controller.get();
        assertTrue(player.controllerBar.btn_record.isEnabled());
        assertTrue(player.controllerBar.btn_screenshot.isEnabled());
        assertEquals(View.GONE, player.findViewById(R.id.player1bar_text_msg).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aLiveViewLeftBeforeItsFirstFrameDoesNotBlockTheNextOne() {
        // Backed out as soon as it shows, before the camera's stream comes in
        ActivityController<Player1Activity> left = tapTheCamera().create().start().postCreate(null).resume();
        left.get().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // The next open must still reach its first frame.
        openTheCamerasLiveView().pause().stop().destroy();
    }

    @Test
    public void aSnapshotLandsInTheStorageDirectory() {
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        Player1Activity player = controller.get();

        PhoneTestSupport.tap(player.controllerBar.mContentView.findViewById(R.id.player1bar_ll_snapshot));

        // The snapshot folder under external storage, named after the app.
        File folder = new File(Environment.getExternalStorageDirectory(), SystemUtils.getAppName(player) + "/Snapshot");
        assertEquals(player.getString(R.string.capture_saved, folder.getPath()),
                player.controllerBar.tv_top_tips.getText().toString());
        // Exactly one non-empty file after a single tap.
        assertEquals(1, folder.listFiles().length);
        assertTrue(folder.listFiles()[0].length() > 0);

        // The tip goes again after a few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, player.controllerBar.ll_top_tips.getVisibility());
        controller.pause().stop().destroy();
    }

    /** Sound detection has no command to the camera, so the panel's switch can't be flipped. */
    @Test
    public void theSoundDetectionSwitchDoesNotFlip() {
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        openThePanel(controller.get());
        CompoundButton sound = (CompoundButton) controller.get().findViewById(R.id.device_setting_tbtn_audio_detect);
        boolean shown = sound.isChecked();
        PhoneTestSupport.tap(sound);
        // Tapping both the switch and its row; neither may change the state.
        PhoneTestSupport.tap((View) sound.getParent());
        assertEquals(shown, sound.isChecked());
        controller.pause().stop().destroy();
    }

    /** A recording from the bar lands in the Record folder, and the tip says where it was saved. */
    @Test
    public void aRecordingIsSavedAndTheTipSaysWhere() {
        // Recording needs free space, so storage is marked as having room first.
        PhoneTestSupport.storageHasRoom();
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        final Player1Activity player = controller.get();
        // The first click starts recording and the second stops it. The tip names the file only
        // after the stop.
        player.controllerBar.btn_record.performClick();
        player.controllerBar.btn_record.performClick();
        StubEnvironment.await("recording saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.controllerBar.tv_top_tips.getText().toString().endsWith(".mp4");
            }
        });
        String tip = player.controllerBar.tv_top_tips.getText().toString();
        assertTrue(tip, tip.startsWith("Saved in /") && tip.contains("/Record/"));
        // The text after "Saved in " is the saved file's path.
        assertTrue(new File(tip.substring("Saved in ".length())).length() > 0);
        controller.pause().stop().destroy();
    }

    /** The bar's settings button opens its menu, whose settings entry opens the panel. */
    private static void openThePanel(Player1Activity player) {
        player.controllerBar.mContentView.findViewById(R.id.player1bar_btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_cll_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_details).getVisibility());
    }

    /** The camera drops off its network and comes back, as after a Wi-Fi change: the panel's rows are usable again. */
    @Test
    public void thePanelsRowsAreUsableAgainWhenTheCameraComesBack() {
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        final Player1Activity player = controller.get();
        final View zone = player.findViewById(R.id.device_setting_ll_timezone);
        final View recordTo = player.findViewById(R.id.device_setting_ll_recordto);
        openThePanel(player);
        // Waits until the panel's reads are done and the rows enabled, so the later disabling
        // comes from going offline.
        StubEnvironment.await("motion detection read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.mGetMotionDetectionStatus == 2 && zone.isEnabled();
            }
        });
        StubCamera camera = StubCameras.find(StubEnvironment.CAMERA);
        camera.goOffline();
        StubEnvironment.await("rows disabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !zone.isEnabled() && !recordTo.isEnabled();
            }
        });
        camera.comeBack();
        StubEnvironment.await("rows enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return zone.isEnabled() && recordTo.isEnabled();
            }
        });
        // and the stream is back (closed once it plays, as a live view that is left)
        awaitFirstFrame(player);
        controller.pause().stop().destroy();
    }

    @Test
    public void theTimeZoneListMarksTheCamerasZone() {
        ActivityController<Player1Activity> controller = openTheCamerasLiveView();
        final Player1Activity player = controller.get();
        final View zoneEntry = player.findViewById(R.id.device_setting_ll_timezone);
        StubEnvironment.await("the camera's zone read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tag stays empty until the camera's zone has been read.
                return !"".equals(player.findViewById(R.id.device_setting_tv_tz_details).getTag());
            }
        });

        zoneEntry.performClick();
        SetTimeZoneActivity zones = Robolectric.buildActivity(SetTimeZoneActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView list = (ListView) zones.findViewById(R.id.list);
        // Stays -1 if the list has no Europe/Berlin entry, the zone this test expects the camera
        // to report.
        int berlin = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Europe/Berlin".equals(((Map) list.getAdapter().getItem(i)).get("id"))) {
                berlin = i;
            }
        }
        // Builds the row view directly, because the list is not laid out in this test.
        View row = list.getAdapter().getView(berlin, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        controller.pause().stop().destroy();
    }
}
