/*
 * Goes through CacheDataHelper and PurchasedInfoHelper, with the application's ContentResolver, to
 * the thumbnail and purchase tables of CacheDataProvider. Thumbnail rows are keyed by a
 * ThumbPathInfo's save path: they can be inserted, fetched, updated and deleted, and are expired
 * by their read time. Purchase rows are stored once per purchase, and while one exists for a user
 * and device, checkBillingPending turns false.
 */
package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.arcsoft.lecam.amba.data.PurchasedInfo;
import com.arcsoft.lecam.amba.data.ThumbCacheInfo;
import com.arcsoft.lecam.amba.database.ThumbCacheDbAdapter;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The thumbnail and purchase cache served by CacheDataProvider, used the way the app uses it:
 * through CacheDataHelper and PurchasedInfoHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Path and save path both hold the ThumbPathInfo's save path, because lookups by ThumbPathInfo
     * match on that value.
     */
    private static ThumbCacheInfo entry(String path) {
        ThumbCacheInfo info = new ThumbCacheInfo();
        info.setPath(path);
        info.setSavePath(path);
        info.setSaveSize(1234L);
        info.setSaveStatus(ThumbCacheInfo.Status_Normal);
        return info;
    }

    @Test
    public void thumbnailIsCachedUnderItsSavePathAndCanBeDropped() {
        ThumbPathInfo pathInfo = new ThumbPathInfo("https://localhost:18443/thumb/7", "7");
        // Nothing is cached before the insert, so the fetch returns null.
        assertNull(CacheDataHelper.fetchThumbInfo(resolver, pathInfo));

        assertNotNull(CacheDataHelper.insertThumbCacheInfo(resolver, entry(pathInfo.getThumbSave())));

        ThumbCacheInfo cached = CacheDataHelper.fetchThumbInfo(resolver, pathInfo);
        assertNotNull(cached);
        assertEquals(pathInfo.getThumbSave(), cached.getSavePath());
        // An update of the fetched row changes exactly one row.
        assertEquals(1, CacheDataHelper.updateThumbCacheInfo(resolver, cached));

        assertTrue(CacheDataHelper.deleteThumbInfoC(resolver, pathInfo));
        // The row is already gone, so a second delete reports false.
        assertFalse(CacheDataHelper.deleteThumbInfoC(resolver, pathInfo));
    }

    @Test
    public void thumbnailsUnreadForThreeDaysExpire() {
        ThumbPathInfo fresh = new ThumbPathInfo("https://localhost:18443/thumb/1", "1");
        ThumbPathInfo stale = new ThumbPathInfo("https://localhost:18443/thumb/2", "2");
        CacheDataHelper.insertThumbCacheInfo(resolver, entry(fresh.getThumbSave()));
        CacheDataHelper.insertThumbCacheInfo(resolver, entry(stale.getThumbSave()));
        ContentValues old = new ContentValues();
        // readtime is stored as a string of milliseconds. Four days back is 345,600,000 ms before
        // now, past the three-day limit.
        old.put("readtime", String.valueOf(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000));
        // The read time is written straight through the resolver, matched by path, to age only the
        // stale row.
        resolver.update(ThumbCacheDbAdapter.CONTENT_URI, old, "path=?", new String[] { stale.getThumbSave() });

        // Only the aged row is removed, so the count is 1.
        assertEquals(1, CacheDataHelper.deleteThumbCache(resolver));

        assertNotNull(CacheDataHelper.fetchThumbInfo(resolver, fresh));
        assertNull(CacheDataHelper.fetchThumbInfo(resolver, stale));
    }

    @Test
    public void purchaseIsStoredOnceAndEndsThePendingState() {
        PurchasedInfo purchase = new PurchasedInfo();
        purchase.setUser("viewer@example.com");
        purchase.setDid("ANDRC_000001");
        purchase.setSid(3);
        purchase.setPurchasedInfo("{\"orderId\":\"GPA.1\"}");

        // The user has no stored purchase yet, and billing is reported as pending.
        assertTrue(PurchasedInfoHelper.checkBillingPending(resolver, "viewer@example.com"));
        assertNotNull(PurchasedInfoHelper.insertPurchasedInfo(resolver, purchase));
        // The same purchase again is not stored twice.
        assertNull(PurchasedInfoHelper.insertPurchasedInfo(resolver, purchase));

        assertFalse(PurchasedInfoHelper.checkBillingPending(resolver, "viewer@example.com"));
        // With a device id given, the check also matches the device, so a device without a
        // purchase is still pending.
        assertTrue(PurchasedInfoHelper.checkBillingPending(resolver, "viewer@example.com", "ANDRC_000002"));
        PurchasedInfo stored = PurchasedInfoHelper.fetchPurchasedInfo(resolver, "viewer@example.com", "ANDRC_000001");
        assertEquals(3, stored.getSid());
        // Fetching all purchases returns one row, so the repeated insert stored nothing.
        assertEquals(1, PurchasedInfoHelper.fetchPurchasedInfo(resolver).size());

        assertTrue(PurchasedInfoHelper.deletePurchasedInfo(resolver, "viewer@example.com"));
        // Deleting the user's purchases makes billing pending again.
        assertTrue(PurchasedInfoHelper.checkBillingPending(resolver, "viewer@example.com"));
    }
}
