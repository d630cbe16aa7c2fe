/*
 * Robolectric tests of the download flow and the download screen. The first test adds two
 * recordings to CloudStore and opens RecordedVideosWithModeActivity with the extras the player
 * sends. It selects two cells with a long press and a click, starts the download, then polls until
 * both files are in the Downloads folder and the service queue is idle. It then follows the next
 * started activity into DownloadActivity and reads the finished tab's visible text. The other
 * tests cover tab switching, resuming from a partial file through FileDowner, and how Back handles
 * multi-select. The helpers findCells and texts walk view trees and skip views that are not
 * visible.
 */
package com.arcsoft.lecam.amba.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.RecordedVideosWithModeActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBarPro;
import com.arcsoft.lecam.amba.utils.FileDowner;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;
import com.arcsoft.stubs.shadows.ShadowLeCam;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Downloads: recorded videos picked in the camera's list are fetched from the cloud stand-in into
 * the Downloads folder. The download screen: the active and the finished downloads on two pages,
 * switched by the tabs; Back first leaves the multi-select mode of the finished list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Set fresh before each test. The first test polls its request queue and waits for it to go
     * idle, so a request still in flight does not count as done.
     */
    DownloadService service;

    @Before
    public void setUp() {
        // The downloading page binds the download service.
        service = PhoneTestSupport.downloadServiceRunning();
    }

    /**
     * Runs the full path from the video list to the downloaded tab; each stage is polled because
     * it completes after the UI call that starts it.
     */
    @Test
    public void twoSelectedRecordedVideosDownloadIntoTheDownloadFolderAndTheDownloadedList() throws Exception {
        // Both the cloud sign-in and the P2P login come before the recordings are added under the
        // same account and camera.
        PhoneTestSupport.signIn();
        StubEnvironment.loginP2p(RuntimeEnvironment.getApplication());
        // The two recordings have different names and contents (3 and 2 bytes). The folder check
        // compares names only.
        CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip1.mp4", new byte[] { 1, 2, 3 },
                2000, "1797156000:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
        CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip2.mp4", new byte[] { 4, 5 },
                1000, "1797156600:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
        Application app = RuntimeEnvironment.getApplication();
        // The player's menu opens the camera's recorded videos with these extras.
        Intent intent = new Intent(app, RecordedVideosWithModeActivity.class)
                .putExtra("com.DXGTech.SeeingCloud.src", "ArcSoftCloud")
                .putExtra("com.DXGTech.SeeingCloud.iscloud", true)
                .putExtra("com.DXGTech.SeeingCloud.fromplayer", true)
                .putExtra("com.DXGTech.SeeingCloud.macid", StubEnvironment.CAMERA)
                .putExtra("com.DXGTech.SeeingCloud.did", ShadowLeCam.didOf(StubCameras.find(StubEnvironment.CAMERA)))
                .putExtra("com.DXGTech.SeeingCloud.devicename", "Front door");
        // setup() takes the activity through create, start and resume, so the list starts loading
        // with the intent's extras.
        final RecordedVideosWithModeActivity videos = Robolectric.buildActivity(RecordedVideosWithModeActivity.class, intent).setup().get();
        // Opened from the player, the title shows the camera's name.
        assertTrue(videos.findViewById(R.id.ipcamera_name).isShown());
        // Filled again on each poll by findCells.
        final List<View> cells = new ArrayList<View>();
        StubEnvironment.await("recorded-video list", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll walks the pager again. Without clearing, cells from earlier polls
                // would pile up, the size check could pass on duplicates, and index 1 could be the
                // same cell as index 0.
                cells.clear();
                findCells(videos.findViewById(R.id.vPager), cells);
                // the test's two clips head the list, above the camera file's older ones
                return cells.size() >= 2;
            }
        });
        // performLongClick returns true only if a listener consumed the press. The assertion
        // therefore proves the first cell starts the selection; the plain click that follows adds
        // the second cell.
        assertTrue(cells.get(0).performLongClick());
        cells.get(1).performClick();
        // Acts on the two selected cells.
        videos.findViewById(R.id.actiondownload).performClick();
        // Each clip is fetched, turned into an MP4 and saved in the Downloads folder.
        final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Needs exactly two files and an idle queue. The file count alone could be reached while a
        // request is still finishing.
        StubEnvironment.await("two downloads", new Callable<Boolean>() {
            public Boolean call() {
                // Called on every poll, so services started while waiting are handled too.
                PhoneTestSupport.deliverStartedServices();
                // File.list() returns null while the folder does not exist, so it is checked
                // before its length is read.
                return folder.list() != null && folder.list().length == 2 && service.getRequestQueue().isIdle();
            }
        });
        // File.list() gives no guaranteed order, so the names are sorted before comparing.
        assertEquals(Arrays.asList("clip1.mp4", "clip2.mp4"), sorted(folder.list()));

        // The download screen opens; its second tab lists the finished downloads.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The download action is expected to start DownloadActivity. The class name is checked
        // before the activity is built from that same intent.
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        // Building it from the recorded intent passes along whatever extras the download action
        // set.
        final DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        downloads.findViewById(R.id.tab_downloaded).performClick();
        // Matches on the joined visible text with contains. "clip1" is found whether the list
        // shows "clip1" or "clip1.mp4".
        StubEnvironment.await("downloaded list", new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = new ArrayList<String>();
                texts(downloads.getWindow().getDecorView(), texts);
                return texts.toString().contains("clip1") && texts.toString().contains("clip2");
            }
        });
    }

    /**
     * Returns a new list in natural String order; for example "clip1.mp4" comes before
     * "clip2.mp4".
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<String>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    /**
     * Depth-first. An invisible or gone view ends the walk for its whole subtree. Every TextView,
     * including subclasses, adds its text; only ViewGroups are walked further.
     */
    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The cells of the recorded-video list: the views that take a long press. */
    static void findCells(View view, List<View> cells) {
        // findViewById returns null when the id is not in the layout, so the walk stops quietly
        // instead of throwing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A long-clickable view counts as one cell and its children are not searched.
        // Long-clickable views nested inside a cell are never counted on their own.
        if (view.isLongClickable()) {
            cells.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    @Test
    public void opensOnTheActiveDownloadsAndTheTabsSwitchPages() {
        // Built without an intent extra, so this shows the screen's default page.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Runs the work posted to the main looper before the pager and tab states are asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadActivity.PAGE_DOWNLOADING, activity.mPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_downloading).isSelected());

        // One click both moves the pager and flips the selected state of both tabs; the next three
        // assertions check all of that.
        activity.findViewById(R.id.tab_downloaded).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadActivity.PAGE_DOWNLOADED, activity.mPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_downloaded).isSelected());
        assertFalse(activity.findViewById(R.id.tab_downloading).isSelected());
    }

    /** A download picked up again from its partial file ends as the whole clip when the cloud sends it whole. */
    @Test
    public void aResumedDownloadEndsAsTheWholeClip() throws Exception {
        // The check of available storage comes before the download starts.
        PhoneTestSupport.signIn();
        PhoneTestSupport.storageHasRoom();
        // Ten bytes. Only the first three go into the partial file.
        byte[] content = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        CloudStore.FileRecord clip = CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA,
                "resumed.mp4", content, 1000, "1797156000:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
        // The partial file is named after the clip plus ".tmp" and sits in the app's cache
        // directory.
        File partial = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resumed.mp4.tmp");
        FileOutputStream out = new FileOutputStream(partial);
        // The three bytes written match the offset 3 passed to FileDowner below.
        out.write(content, 0, 3);
        out.close();

        // The download URL carries the app key, the current token, and the record's id and version
        // from putRecording.
        String url = "https://localhost:18443/core/v1/file/download?client_id=" + CoreCloudAPI.getInstance().getAppKey()
                + "&token=" + ASCManager.token + "&fileId=" + clip.id + "&version=" + clip.version;
        // start() must return true. The offset is 3 but the cloud sends all 10 bytes, so the file
        // must hold exactly the 10-byte content. Appending to the 3 bytes already there would give
        // 13 bytes and fail the next assertion.
        assertTrue(new FileDowner(url, 3, partial, null, null).start());
        assertArrayEquals(content, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void backLeavesMultiSelectBeforeLeavingTheScreen() {
        // Only the multi-select bar state matters here, so no download is set up.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener does nothing. hasItems returns true, presumably so the bar has items to
        // show, and isInAllmode returns false.
        activity.mMultiMenuBar.showMultiSelectMenu(new TopMultiSelectMemuBarPro.MultiSelectListenerPro() {
            public void notifyBegin() {}
            public void notifyDelButtonClicked() {}
            public void notifyCompleted() {}
            public void notifySelectAll() {}
            public void notifyUnselectAll() {}
            public boolean isInAllmode() { return false; }
            public boolean hasItems() { return true; }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topmultiselectmenu).getVisibility());

        // The first Back only leaves multi-select; the activity must not start finishing.
        activity.onBackPressed();
        assertFalse(activity.mMultiMenuBar.inMultiSelectMode());
        assertFalse(activity.isFinishing());

        // With multi-select closed, the second Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
