/*
 * Tests BitmapManager with a callback that maps each row position to a ThumbPathInfo for a PNG in
 * the cache dir and records each position reported ready. The first request for a row leaves its
 * ImageView without a BitmapDrawable while the thumbnail is made in the background. That load
 * writes a thumbnail file and an entry in CacheDataHelper's cache, and a later request for the
 * same row gets a bitmap at once. Rows outside the range passed to setVisibleRows are not loaded.
 */
package com.arcsoft.lecam.amba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.arcsoft.lecam.amba.CacheDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Row thumbnails loaded in the background on CacheDataHelper's thumbnail cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {

    private Context context;

    /**
     * Wrapped with Collections.synchronizedList, so each add from the callback and each contains
     * in waitForReady runs under one lock.
     */
    private final List<Integer> ready = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private File photo(String name) throws Exception {
        File media = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(media);
        try {
            // A real 40 by 30 PNG is written, so there is something to decode into a thumbnail.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return media;
    }

    private ThumbPathInfo thumbOf(int position) {
        File media = new File(context.getCacheDir(), "photo" + position + ".png");
        File save = new File(context.getCacheDir(), "thumbs/photo" + position + ".jpg");
        // A leading $ makes ThumbPathInfo treat the rest as a local file path; the thumbnail is
        // saved under a thumbs folder in the cache dir.
        return new ThumbPathInfo("$" + media.getAbsolutePath(), save.getAbsolutePath());
    }

    private BitmapManager newManager() {
        return new BitmapManager(context, new BitmapManager.BitmapCallback() {
            @Override
            public ThumbPathInfo getThumbPath(int position) {
                return thumbOf(position);
            }

            @Override
            public void onThumbReady(int position) {
                ready.add(position);
            }
        });
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time so posted callbacks run;
     * on timeout it returns without failing, and the assertions after it report the missing row.
     */
    private void waitForReady(int position) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!ready.contains(position) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void localPhotoThumbnailIsSavedCachedAndShownOnTheNextRequest() throws Exception {
        photo("photo0.png");
        BitmapManager manager = newManager();

        ImageView first = new ImageView(context);
        manager.addRequest(0, first, android.R.color.darker_gray);
        // A first request does not make the thumbnail on the spot, so the view holds no bitmap
        // yet.
        assertFalse(first.getDrawable() instanceof BitmapDrawable);

        waitForReady(0);
        assertEquals(Collections.singletonList(0), ready);
        ThumbPathInfo info = thumbOf(0);
        assertTrue(new File(info.getThumbSave()).exists());
        assertNotNull(CacheDataHelper.fetchThumbInfo(context.getContentResolver(), info));

        ImageView again = new ImageView(context);
        manager.addRequest(0, again, android.R.color.darker_gray);
        // The drawable's string is the failure message, so a failure shows what the view holds
        // instead.
        assertTrue(String.valueOf(again.getDrawable()), again.getDrawable() instanceof BitmapDrawable);
        manager.close();
    }

    @Test
    public void rowsScrolledAwayAreNotLoaded() throws Exception {
        photo("photo0.png");
        photo("photo6.png");
        BitmapManager manager = newManager();
        // Row 6 lies within 5 to 10 and row 0 does not.
        manager.setVisibleRows(5, 10);

        manager.addRequest(0, new ImageView(context), android.R.color.darker_gray);
        manager.addRequest(6, new ImageView(context), android.R.color.darker_gray);
        // Requests run in order, so once row 6 is ready row 0 has been dealt with.
        waitForReady(6);

        assertEquals(Collections.singletonList(6), ready);
        // The absence of a cache entry for row 0 shows that its load was skipped, not just its
        // callback.
        assertNull(CacheDataHelper.fetchThumbInfo(context.getContentResolver(), thumbOf(0)));
        manager.close();
    }
}
