package com.arcsoft.lecam.amba.download;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The download queue's pause and resume rules for one request. Status 1 waits, 2 downloads,
 * 4 is paused while downloading, 5 is paused while waiting, 6 is a resume the downloader has not
 * picked up yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestStatusTest {

    private Request request;
    private final List<Integer> changes = new ArrayList<Integer>();

    @Before
    public void setUp() {
        // "clip.raw" is the file name; the request's shown name is "clip".
        request = new Request(0, "clip.raw", "http://example.invalid/clip", "cloud");
        // Deliveries to the list screens are posted to the main looper, which this test does not run.
        request.setRequestQueue(null, new ExecutorDelivery(null, new Handler(Looper.getMainLooper())));
        request.stepCode = 1;
        // Records only the new status of each reported change.
        request.addStatusObserver(new StatusObserver() {
            @Override
            public void onStatusChanged(Request r, int oldStatus, int newStatus) {
                changes.add(newStatus);
            }
        });
    }

    @Test
    public void theNameLosesItsExtension() {
        assertEquals("clip", request.name);
        // A name whose only dot comes first keeps it; no extension is removed.
        assertEquals(".hidden", new Request(0, ".hidden", "u", "s").name);
    }

    @Test
    public void pausingAWaitingRequestParksIt() {
        request.pause();
        assertEquals(5, request.statusCode);
    }

    @Test
    public void aResumeDuringADownloadWaitsForTheDownloaderAndAPauseTakesItBack() {
        // Status 2 is set directly to stand for a download in progress.
        request.statusCode = 2;

        request.pause();
        assertEquals(4, request.statusCode);

        request.resume();
        assertEquals(6, request.statusCode);

        request.pause();
        assertEquals(4, request.statusCode);
    }

    @Test
    public void onlyRealChangesAreReported() {
        request.statusCode = 2;
        request.pause();
        // A pause of a request already paused, and a resume of one already resumed, change nothing
        // and report nothing. So four calls give two reports.
        request.pause();
        request.resume();
        request.resume();

        assertEquals(2, changes.size());
        assertEquals(Integer.valueOf(4), changes.get(0));
        assertEquals(Integer.valueOf(6), changes.get(1));
    }
}
