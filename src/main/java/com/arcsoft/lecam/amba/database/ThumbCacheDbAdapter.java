package com.arcsoft.lecam.amba.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.arcsoft.lecam.amba.data.ThumbCacheInfo;

/**
 * Database adapter for the thumbnail cache table.
 */
public class ThumbCacheDbAdapter {

    public static final String KEY_PATH = "path";
    public static final String KEY_SAVEPATH = "savepath";
    public static final String KEY_READTIME = "readtime";
    public static final String KEY_SAVESIZE = "savesize";
    public static final String KEY_SAVESTATUS = "savestatus";

    public static final String KEY_ROWID = "_id";

    public static final Uri CONTENT_URI_MATCHER
            = Uri.parse("thumbcaches");
    public final static String PATH_THUMBS = "thumbcaches";
    public final static String PATH_THUMB_ID = "thumbcaches/id/";
    public static final Uri CONTENT_URI
            = Uri.parse("content://" + "com.DXGTech.SeeingCloud.provider.cache" + "/" + PATH_THUMBS);
    public static final Uri CONTENT_ID_URI_BASE
            = Uri.parse("content://" + "com.DXGTech.SeeingCloud.provider.cache" + "/" + PATH_THUMB_ID);
    private static final String TABLE_NAME = "thumbcache";


    // Columns to be returned
    private static final String[] Columns = new String[]{
            KEY_ROWID,
            KEY_PATH,
            KEY_SAVEPATH,
            KEY_READTIME,
            KEY_SAVESIZE,
            KEY_SAVESTATUS,

    };
    // Database handle
    private final SQLiteDatabase db;

    /**
     * Creates a database adapter for read/write of thumbnail cache data
     *
     * @param db A handler for the database to be read/written
     */
    public ThumbCacheDbAdapter(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Creates a {@link ThumbCacheInfo} from a {@link Cursor}.
     *
     * @param cursor The cursor to use to populate the {@link ThumbCacheInfo}.
     * @return A {@link ThumbCacheInfo} with the contents of the {@link Cursor} expected to be built from
     * queries.
     */
    public static ThumbCacheInfo formatCacheInfo(Cursor cursor) {
        ThumbCacheInfo info = new ThumbCacheInfo();
        // Positional reads; the cursor must carry the six columns in the order of Columns (id,
        // path, savepath, readtime, savesize, savestatus), so a custom projection breaks this.
        info.setDBId(cursor.getInt(0));
        info.setPath(cursor.getString(1));
        info.setSavePath(cursor.getString(2));
        info.setReadTime(cursor.getString(3));
        // Column savesize is declared TEXT, but SQLite type affinity lets getLong read a numeric
        // string such as "2048" back as 2048.
        info.setSaveSize(cursor.getLong(4));
        info.setSaveStatus(cursor.getInt(5));
        return info;
    }

    /**
     * Clears the thumbnail cache table.
     */
    public void clearTable() {
        // Removes every row but keeps the table, its schema and the path index.
        String cmd = "delete from " + TABLE_NAME;
        db.execSQL(cmd);
    }

    /**
     * Initialize the table.
     */
    public void createTable() {
        // Plain CREATE TABLE with no IF NOT EXISTS, so calling this twice on one database throws;
        // call dropTable first when rebuilding.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ROWID + " INTEGER PRIMARY KEY" + ","
                + KEY_PATH + " TEXT" + ","
                + KEY_SAVEPATH + " TEXT" + ","
                + KEY_READTIME + " TEXT" + ","
                + KEY_SAVESIZE + " TEXT" + ","
                + KEY_SAVESTATUS + " INTEGER"
                + ");";
        db.execSQL(CREATE_TABLE);
        // Index on path speeds lookups by source path; IF NOT EXISTS makes this step repeatable
        // even when the table step is not.
        String CREATE_INDEX = "create index if not exists thumbpath_index on " + TABLE_NAME + "(" + KEY_PATH + ");";
        db.execSQL(CREATE_INDEX);
    }

    /**
     * Delete the rows matching the where clause {@code key} from the database.
     *
     * @param key The where clause used to identify the rows to be deleted.
     */
    public int delete(String key, String[] values) {
        // A null key deletes all rows; the return value is the count of rows removed.
        return db.delete(TABLE_NAME, key, values);
    }

    /**
     * Drops the table from the database if it exists.
     */
    public void dropTable() {
        final String DROP =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP);
    }

    /**
     * Add a new {@link ThumbCacheInfo} to the database.
     */
    public Uri insert(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            // Copies the caller's values so the caller's object is left unchanged; null gives an
            // empty row holding only a generated _id.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        long rowId = db.insert(TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; any positive id becomes a URI such as
        // .../thumbcaches/id/7.
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        }

        throw new SQLException("Failed to insert row into server db");
    }

    /**
     * Queries the thumbnail cache table.
     *
     * @return Cursor to the matching rows.
     */
    public Cursor query(String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {

        // without a projection, all default columns are returned
        String cols[] = projection;
        // A null projection is swapped for Columns so the cursor matches the positions
        // formatCacheInfo reads.
        if (projection == null) {
            cols = Columns;
        }
        return db.query(TABLE_NAME, cols, selection, selectionArgs, null, null, sortOrder);

    }

    /**
     * Updates the rows matching the where clause {@code key} with the given values.
     */
    public int update(ContentValues values, String key, String[] strings) {
        // Returns the number of rows changed; a null key updates every row.
        return db.update(TABLE_NAME, values, key, strings);
    }

}
