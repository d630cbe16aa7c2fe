/*
 * Saves cloud clip lists through RecordVideoDao.saveRecordedVideos and reads them back through
 * MediaQuery. It covers field mapping, download and thumbnail URLs, resyncs followed by
 * deleteStale, day grouping, and the scoping of rows to P2pManager.loginAccount.
 * saveRecordedVideos takes the camera id, the clip list and a sync timestamp, and returns whether
 * it stored anything new or changed. deleteStale with the same timestamp then removes what that
 * sync no longer listed.
 */
package com.arcsoft.homelink.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.engine.data.DeviceDetail;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.record.helper.RecordHelper;
import com.arcsoft.record.item.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recorded-video entries stored through RecordVideoDao and read back through MediaQuery, both by
 * way of LinkDataProvider and its mapped recordvideos table.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoDaoTest {

    private static final String CAMERA = "ANDRC_000001";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Rows are stored and read per login account, so this must be set before any save or
        // query; the last test changes it to show that.
        P2pManager.loginAccount = "viewer@example.com";
    }

    /** A cloud clip as CloudVideoManager hands it to the batcher. */
    private static DeviceDetail clip(long fileId, String path, long size, long startSeconds) {
        // DeviceDetail fields carry video data under other names, as the first test's reads show:
        // passwordText is the path, description the start time in seconds, channelCount the
        // duration, expireTime the size, totalSize the file id, flags the version, status the mode
        // and ratio the timezone.
        DeviceDetail d = new DeviceDetail();
        d.ipAddress = "ArcSoftCloud";
        d.userNameText = "ArcSoftCloud";
        d.deviceId = CAMERA;
        d.deviceNameText = "Porch";
        d.passwordText = path;
        d.description = String.valueOf(startSeconds);
        d.channelCount = 12;
        d.expireTime = size;
        // The name is the part after the last slash, so /cloud/a.mp4 gives a.mp4.
        d.mediaPath = path.substring(path.lastIndexOf('/') + 1);
        d.token = "https://localhost:18443";
        d.rootPath = "https://localhost:18443/thumb/" + fileId;
        d.status = 2;
        d.totalSize = fileId;
        d.flags = 3;
        d.ratio = 8.0;
        return d;
    }

    private int countRows() {
        // Counts every row whose source is ArcSoftCloud for the current account.
        Cursor c = MediaQuery.queryByNas(context, "ArcSoftCloud");
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void storedVideoReadsBackWithItsFieldsAndUrls() {
        List<DeviceDetail> clips = Arrays.asList(clip(101L, "/cloud/a.mp4", 2048L, 1700000000L));

        assertTrue(RecordVideoDao.saveRecordedVideos(context, CAMERA, new ArrayList<DeviceDetail>(clips), 1000L));

        RecordVideoData video = MediaQuery.findRecordVideo(context, "ArcSoftCloud", "/cloud/a.mp4");
        assertNotNull(video);
        assertEquals("a.mp4", video.getName());
        assertEquals(CAMERA, video.getDeviceId());
        assertEquals("Porch", video.getCameraName());
        assertEquals("ArcSoftCloud", video.getSrc());
        assertEquals("/cloud/a.mp4", video.getPath());
        assertEquals(12L, video.getDuration());
        assertEquals(2048L, video.getFileSize());
        assertEquals(1700000000L, video.getStartTime());
        assertEquals(101L, video.getFileId());
        assertEquals(3, video.getVersion());
        assertEquals(2, video.getMode());
        assertEquals(8.0, video.getTimezone(), 0.0);
        assertTrue(video.getId() > 0);

        String appKey = CoreCloudAPI.getInstance().getAppKey();
        // Both URLs start at the clip's server, add the app key and the token, and name the file
        // id; only the download URL adds the version.
        assertEquals("https://localhost:18443/core/v1/file/download?client_id=" + appKey
                + "&token=tok&fileId=101&version=3", RecordVideoDao.buildUrl("tok", video, true));
        assertEquals("https://localhost:18443/core/v1/file/thumbnail?client_id=" + appKey
                + "&token=tok&fileId=101", RecordVideoDao.buildUrl("tok", video, false));
    }

    @Test
    public void resyncKeepsUnchangedEntriesAndReplacesChangedOnes() {
        ArrayList<DeviceDetail> first = new ArrayList<DeviceDetail>(Arrays.asList(
                clip(101L, "/cloud/a.mp4", 2048L, 1700000000L),
                clip(102L, "/cloud/b.mp4", 4096L, 1700000600L)));
        assertTrue(RecordVideoDao.saveRecordedVideos(context, CAMERA, first, 1000L));
        assertEquals(2, countRows());

        // Same files again: only their sync timestamp moves, nothing is inserted.
        ArrayList<DeviceDetail> same = new ArrayList<DeviceDetail>(Arrays.asList(
                clip(101L, "/cloud/a.mp4", 2048L, 1700000000L),
                clip(102L, "/cloud/b.mp4", 4096L, 1700000600L)));
        // Nothing is new, so the save returns false, and deleteStale at 2000 removes no rows
        // because both now carry that stamp.
        assertFalse(RecordVideoDao.saveRecordedVideos(context, CAMERA, same, 2000L));
        assertEquals(0, RecordVideoDao.deleteStale(context, CAMERA, 2000L));
        assertEquals(2, countRows());

        // b.mp4 changed size and a.mp4 is gone from the cloud list.
        ArrayList<DeviceDetail> changed = new ArrayList<DeviceDetail>(Arrays.asList(
                clip(102L, "/cloud/b.mp4", 5000L, 1700000600L)));
        assertTrue(RecordVideoDao.saveRecordedVideos(context, CAMERA, changed, 3000L));
        // b.mp4's new size counts as a change, so the save returns true; deleteStale at 3000 then
        // removes two rows, a.mp4 among them, leaving only b.mp4 at 5000 bytes.
        assertEquals(2, RecordVideoDao.deleteStale(context, CAMERA, 3000L));

        assertEquals(1, countRows());
        assertNull(MediaQuery.findRecordVideo(context, "ArcSoftCloud", "/cloud/a.mp4"));
        assertEquals(5000L, MediaQuery.findRecordVideo(context, "ArcSoftCloud", "/cloud/b.mp4").getFileSize());
    }

    @Test
    public void videosAreGroupedByRecordingDayForTheCurrentAccountOnly() {
        ArrayList<DeviceDetail> clips = new ArrayList<DeviceDetail>(Arrays.asList(
                clip(101L, "/cloud/a.mp4", 2048L, 1700000000L),
                clip(102L, "/cloud/b.mp4", 4096L, 1700000600L)));
        RecordVideoDao.saveRecordedVideos(context, CAMERA, clips, 1000L);

        // The two clips start 600 s apart and form one group row, whose DataItem has kind 2 and a
        // yyyy/MM/dd title.
        Cursor groups = MediaQuery.queryGroupsByNas(context, "ArcSoftCloud");
        try {
            assertEquals(1, groups.getCount());
            groups.moveToFirst();
            DataItem day = RecordHelper.asDataItem(groups);
            assertEquals(2, day.getKind());
            assertTrue(day.getTitle(), day.getTitle().matches("\\d{4}/\\d{2}/\\d{2}"));
        } finally {
            groups.close();
        }

        P2pManager.loginAccount = "someone-else@example.com";
        // Under another account, the first account's rows are neither counted nor deleted by
        // deleteByMac.
        assertEquals(0, countRows());
        assertEquals(0, RecordVideoDao.deleteByMac(context, CAMERA));

        // The same clips listed for this account are stored as its own rows.
        assertTrue(RecordVideoDao.saveRecordedVideos(context, CAMERA, new ArrayList<DeviceDetail>(Arrays.asList(
                clip(101L, "/cloud/a.mp4", 2048L, 1700000000L))), 2000L));
        assertEquals(1, countRows());
    }
}
