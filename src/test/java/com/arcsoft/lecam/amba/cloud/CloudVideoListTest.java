/*
 * Tests CloudVideoManager.getRecordedVideo end to end. Recordings are placed in CloudStore, the
 * manager fetches one camera's list from the cloud, and the rows it writes to the local database
 * are read back through MediaQuery. setUp logs out, resets the manager's task wait, prepares
 * StubEnvironment, starts a LinkService and publishes it in LinkServiceUtils.sService, registers
 * for the completed and failed broadcasts, and logs in; tearDown undoes these steps. Every test
 * waits for the first broadcast before asserting. One test then opens VideoViewActivity for a
 * listed clip and drives its surface callbacks until it plays.
 */
package com.arcsoft.lecam.amba.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.VideoViewActivity;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.video.RecordedVideoPlayer;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.cloud.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The recorded-video list of a camera, fetched by CloudVideoManager from the cloud stand-in's HTTPS
 * server (GET /core/v1/file/list, signed) and stored through the batcher into the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoListTest {

	/**
	 * The two actions that end a fetch; the receiver records whichever arrives.
	 */
	private static final String COMPLETED = "com.DXGTech.SeeingCloud.videocompleted";
	private static final String FAILED = "com.DXGTech.SeeingCloud.videofailed";

	private Context context;
	private LinkService service;
	/**
	 * Actions are recorded in arrival order, so index 0 is the first result of a fetch.
	 */
	private final List<String> broadcasts = new ArrayList<String>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			broadcasts.add(intent.getAction());
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ASCManager.logout();
		// The reset is done in both setUp and tearDown, so every test starts from the same
		// task-wait state.
		CloudVideoManager.resetTaskWait(false);
		StubEnvironment.prepare();
		// The app binds LinkService at start; its worker thread stores the fetched list.
		service = Robolectric.setupService(LinkService.class);
		// The service is published in this static field so the storing step can reach it. tearDown
		// sets the field back to null before destroying the service.
		LinkServiceUtils.sService = service;
		IntentFilter filter = new IntentFilter(COMPLETED);
		filter.addAction(FAILED);
		context.registerReceiver(receiver, filter);
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);
		P2pManager.loginAccount = StubEnvironment.ACCOUNT;
	}

	@After
	public void tearDown() {
		context.unregisterReceiver(receiver);
		LinkServiceUtils.sService = null;
		service.onDestroy();
		CloudVideoManager.resetTaskWait(false);
		ASCManager.logout();
	}

	@Test
	public void recordedVideosOfTheCameraAreListedAndStored() {
		// The camera uploads two clips. Its comment: start time (s), time zone as seconds + 43200
		// (72000: UTC+8), status, camera id, camera name.
		CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip1.mp4", new byte[] { 1, 2, 3 },
				2500, "1700000000:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
		CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip2.mp4", new byte[] { 4, 5 },
				1400, "1700000600:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
		// Another camera's clip stays out of this camera's list.
		CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.LAN_CAMERA, "other.mp4", new byte[] { 6 },
				1000, "1700000000:43200:2:" + StubEnvironment.LAN_CAMERA + ":Garden", null);

		CloudVideoManager.getRecordedVideo(context, StubEnvironment.CAMERA, "");
		awaitBroadcast();

		assertEquals(COMPLETED, broadcasts.get(0));
		// Rows are keyed by the cloud source and the path /records/<camera>/<name>.
		RecordVideoData first = MediaQuery.findRecordVideo(context, "ArcSoftCloud",
				"/records/" + StubEnvironment.CAMERA + "/clip1.mp4");
		assertNotNull(first);
		assertEquals("clip1.mp4", first.getName());
		assertEquals("Front door", first.getCameraName());
		// 2500 ms rounds up to 3 s, 1400 ms down to 1 s.
		assertEquals(3L, first.getDuration());
		// The zone is stored as seconds plus 43200: 72000 minus 43200 is 28800 s, which is 8
		// hours.
		assertEquals(8.0, first.getTimezone(), 0.0);
		// The file size is the uploaded byte count, three bytes for clip1.
		assertEquals(3L, first.getFileSize());
		assertEquals(1700000000L, first.getStartTime());
		// the time that the recorded-videos list shows for the item
		assertEquals(1700000000L, first.getTimestamp());
		RecordVideoData second = MediaQuery.findRecordVideo(context, "ArcSoftCloud",
				"/records/" + StubEnvironment.CAMERA + "/clip2.mp4");
		assertEquals(1L, second.getDuration());
		// The other camera's recording is filtered out, so no row exists for it.
		assertNull(MediaQuery.findRecordVideo(context, "ArcSoftCloud",
				"/records/" + StubEnvironment.LAN_CAMERA + "/other.mp4"));
	}

	/** A tapped video opens the player as RecordedVideosPage sends it; the screen makes the surface and plays the clip. */
	@Test
	public void aListedVideoOpensItsPlayer() throws ReflectiveOperationException {
		CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip1.mp4", new byte[] { 1, 2, 3 },
				2500, "1700000000:72000:2:" + StubEnvironment.CAMERA + ":Front door", null);
		CloudVideoManager.getRecordedVideo(context, StubEnvironment.CAMERA, "");
		awaitBroadcast();

		// The player needs the link service bindable, as the start-up screens do.
		PhoneTestSupport.linkServiceBindable();
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.src", "ArcSoftCloud");
		intent.putExtra("com.DXGTech.SeeingCloud.path", "/records/" + StubEnvironment.CAMERA + "/clip1.mp4");
		intent.putExtra("com.DXGTech.SeeingCloud.isnasvideo", true);
		intent.putExtra("com.DXGTech.SeeingCloud.iscloud", true);
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) player.findViewById(Res.id.video_view_sv_video);
		// Robolectric's fake holder never creates a surface by itself. The test calls each
		// registered callback's surfaceCreated so the player can start.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}

		// Running the posted main-looper work lets the player go from buffering to playing.
		shadowOf(Looper.getMainLooper()).idle();

		// The player plays the listed clip's cloud download address, signed with the account's token.
		RecordVideoData listed = MediaQuery.findRecordVideo(context, "ArcSoftCloud", "/records/" + StubEnvironment.CAMERA + "/clip1.mp4");
		String played = (String) fieldOf(player, "fileToPlay");
		// fileToPlay is private and read through fieldOf. The check covers the scheme prefix and
		// the cloud download endpoint.
		assertTrue(played, played.startsWith("ipcamera://https://localhost:18443/core/v1/file/download?"));
		// The token and file id must match the current session and the row the list stored.
		assertTrue(played, played.contains("&token=" + ASCManager.token + "&fileId=" + listed.getFileId() + "&"));
		// and it reached playing: the player started and the buffering spinner is gone
		assertTrue(((RecordedVideoPlayer) fieldOf(player, "recordedVideoPlayer")).isPlaying());
		assertEquals(View.GONE, player.findViewById(Res.id.playerbar_progressbar).getVisibility());
	}

	/**
	 * getDeclaredField finds only fields declared on the object's exact class, not inherited ones.
	 */
	private static Object fieldOf(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void theClipsTheCameraFileGivesAreListedOnTheirDates() {
		// No recordings are placed first, so the list comes from the camera file that comment
		// below describes.
		CloudVideoManager.getRecordedVideo(context, StubEnvironment.CAMERA, "");
		awaitBroadcast();

		// The camera file's clips: two on 10 December, one on 12 December (the camera's dates).
		Cursor days = MediaQuery.queryGroupsByMac(context, "ArcSoftCloud", StubEnvironment.CAMERA);
		try {
			assertEquals(2, days.getCount());
			days.moveToFirst();
			// Column 1 is the date and column 2 the clip count. The newer date comes first.
			assertEquals("2026/12/12 1", days.getString(1) + " " + days.getInt(2));
			days.moveToNext();
			assertEquals("2026/12/10 2", days.getString(1) + " " + days.getInt(2));
		} finally {
			days.close();
		}
	}

	@Test
	public void aRequestWithAnInvalidTokenReportsFailure() {
		CloudStore.get().putRecording(StubEnvironment.ACCOUNT, StubEnvironment.CAMERA, "clip1.mp4", new byte[] { 1 },
				1000, "1700000000:43200:2:" + StubEnvironment.CAMERA + ":Front door", null);
		// Replacing the login's token makes the signed request fail.
		ASCManager.setToken("not-a-token");

		CloudVideoManager.getRecordedVideo(context, StubEnvironment.CAMERA, "");
		awaitBroadcast();

		// A refused request ends in the failed action, and nothing is stored.
		assertEquals(FAILED, broadcasts.get(0));
		assertNull(MediaQuery.findRecordVideo(context, "ArcSoftCloud", "/records/" + StubEnvironment.CAMERA + "/clip1.mp4"));
	}

	/**
	 * Waits until any action arrives; callers then read index 0.
	 */
	private void awaitBroadcast() {
		StubEnvironment.await("recorded-video list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !broadcasts.isEmpty();
			}
		});
		assertTrue(broadcasts.size() >= 1);
	}
}
