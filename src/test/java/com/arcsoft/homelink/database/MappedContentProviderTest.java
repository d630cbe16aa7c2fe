/*
 * Exercises LinkDataProvider through the application's ContentResolver. It covers inserts and bulk
 * inserts of recorded-video rows, reads and deletes by row URI, and the replacement of a row that
 * matches an earlier one in all but filesize. It also checks the MIME types for table and row URIs
 * and the error for a URI without a table.
 */
package com.arcsoft.homelink.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.homelink.LinkDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How LinkDataProvider maps its URIs onto the tables that Schema builds from the entry classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MappedContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds one recordvideos row; only the path, timestamp and file size vary between calls, so
     * two calls with the same path and timestamp differ only in filesize.
     */
    private static ContentValues video(String path, long timestamp, String size) {
        ContentValues values = new ContentValues();
        values.put(RecordVideoEntry.Columns.MAC_ID, "ANDRC_000001");
        values.put(RecordVideoEntry.Columns.ITEMID, 7L);
        values.put(RecordVideoEntry.Columns.NAS_ID, "ArcSoftCloud");
        values.put(RecordVideoEntry.Columns.ORIGINAPATH, path);
        values.put(RecordVideoEntry.Columns.TIMESTAMP, timestamp);
        values.put(RecordVideoEntry.Columns.THUMBPATH, "t");
        values.put(RecordVideoEntry.Columns.ACCOUNT, "viewer@example.com");
        values.put(RecordVideoEntry.Columns.FILESIZE, size);
        return values;
    }

    @Test
    public void rowUriAddressesOneRowAndSubKeyUriInsertsIntoTheTable() {
        Uri first = resolver.insert(LinkDataProvider.RECORD_VIDEOS_URI, video("/a.mp4", 1L, "10"));
        // The URI with the camera's id appended still inserts into the recordvideos table, as the
        // final count shows.
        assertEquals(1, resolver.bulkInsert(Uri.withAppendedPath(LinkDataProvider.RECORD_VIDEOS_URI, "ANDRC_000001"),
                new ContentValues[] { video("/b.mp4", 1L, "20") }));

        // first is the URI that insert returned for a.mp4, so the query sees that row alone.
        Cursor one = resolver.query(first, new String[] { "originapath" }, null, null, null);
        try {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("/a.mp4", one.getString(0));
        } finally {
            one.close();
        }
        assertEquals(1, resolver.delete(first, null, null));

        // After a.mp4 is deleted by its row URI, the table keeps only the bulk-inserted b.mp4 row.
        Cursor all = resolver.query(LinkDataProvider.RECORD_VIDEOS_URI, null, null, null, null);
        try {
            assertEquals(1, all.getCount());
        } finally {
            all.close();
        }
    }

    @Test
    public void rowWithTheSameKeyColumnsReplacesTheStoredOne() {
        resolver.insert(LinkDataProvider.RECORD_VIDEOS_URI, video("/a.mp4", 1L, "10"));
        // The second insert matches the first except for filesize, so it replaces the stored row
        // instead of adding one: one row, with filesize 99.
        resolver.insert(LinkDataProvider.RECORD_VIDEOS_URI, video("/a.mp4", 1L, "99"));

        Cursor all = resolver.query(LinkDataProvider.RECORD_VIDEOS_URI, new String[] { "filesize" }, null, null, null);
        try {
            assertEquals(1, all.getCount());
            all.moveToFirst();
            assertEquals("99", all.getString(0));
        } finally {
            all.close();
        }
    }

    @Test
    public void typesAndUnknownPaths() {
        // Table URIs give a dir type and row URIs an item type; MVPS_URI has no table, so query
        // throws an IllegalArgumentException naming mvps.
        assertEquals("vnd.android.cursor.dir/vnd.cooliris.picasa.recordvideos",
                resolver.getType(LinkDataProvider.RECORD_VIDEOS_URI));
        assertEquals("vnd.android.cursor.item/vnd.cooliris.picasa.peers",
                resolver.getType(Uri.withAppendedPath(LinkDataProvider.PEERS_URI, "3")));
        try {
            resolver.query(LinkDataProvider.MVPS_URI, null, null, null, null);
            fail("mvps has no table");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("mvps"));
        }
    }
}
