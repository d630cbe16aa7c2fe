package com.arcsoft.lecam.amba.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.utils.Function;

/**
 * Table access for cameras. Column order in Columns has to match the indexes read in
 * formatCameraInfo.
 */
public class CameraDbAdapter {
    // The index (key) column name for use in where clauses.
    public static final String KEY_ROWID = "_id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "name";
    public static final String KEY_RID = "resourceid";
    public static final String KEY_DID = "deviceid";
    public static final String KEY_LIVEURL = "livepreviewurl";
    public static final String KEY_THUMBURL = "thumbnailurl";
    public static final String KEY_CHECKTIME = "latestdvrcheckedtime";
    public static final String KEY_FEATURE = "feature";
    public static final String KEY_SERVICESID = "serviceid";
    public static final String KEY_INDEX = "sortindex";
    public static final String KEY_TIMESTAMP = "timestamp";

    private static final String TABLE_NAME = "camera";
    public static final String PATH_CAMERA = "camera";
    public static final String PATH_CAMERA_ID = PATH_CAMERA+ "/id/";
    public static final Uri CONTENT_URI = Uri.parse("content://com.DXGTech.SeeingCloud.provider.cache/camera");
    public static final Uri CONTENT_URI_MATCHER = Uri.parse(PATH_CAMERA);
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://com.DXGTech.SeeingCloud.provider.cache/"+ PATH_CAMERA_ID);

    /**
     * Default projection when query gets null. formatCameraInfo relies on this exact order.
     */
    private static final String[] Columns =
            {KEY_ROWID, KEY_EMAIL, KEY_NAME, KEY_RID, KEY_DID, KEY_LIVEURL, KEY_THUMBURL, KEY_CHECKTIME, KEY_FEATURE, KEY_SERVICESID, KEY_INDEX,KEY_TIMESTAMP};

    private final String TAG = CameraDbAdapter.class.getSimpleName();

    /**
     * Build a CameraInfo from the cursor's current row
     * @param cursor cursor positioned on a camera row
     * @return the camera information of that row
     */
    public static CameraInfo formatCameraInfo(Cursor cursor) {
        CameraInfo cameraInfo = new CameraInfo();
        // Fixed column indexes. The cursor has to be queried with the full default projection, or
        // the fields end up mixed up.
        cameraInfo.setDBId(cursor.getInt(0));
        cameraInfo.setEmail(cursor.getString(1));
        cameraInfo.setName(cursor.getString(2));
        cameraInfo.setSrcId(cursor.getString(3));
        cameraInfo.setDid(cursor.getString(4));
        cameraInfo.setLiveUrl(cursor.getString(5));
        cameraInfo.setThumbnailURL(cursor.getString(6));
        cameraInfo.setDvrCheckTime(cursor.getString(7));
        cameraInfo.setPtzFeature(cursor.getInt(8));
        cameraInfo.setDvrServiceId(cursor.getInt(9));
        cameraInfo.setIndex(cursor.getInt(10));
        cameraInfo.setTimeStamp(cursor.getString(11));
        return cameraInfo;
    }

    private final SQLiteDatabase db;

    public CameraDbAdapter(SQLiteDatabase db) {

        this.db = db;
    }

    /**
     * clear table
     */
    public void clearTable() {

        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * create table
     */
    public void createTable() {

        StringBuilder ddlBuilder = new StringBuilder();
        ddlBuilder.append("CREATE TABLE ");
        ddlBuilder.append(TABLE_NAME);
        ddlBuilder.append(" (");
        ddlBuilder.append(KEY_ROWID);
        ddlBuilder.append(" INTEGER PRIMARY KEY,");

        ddlBuilder.append(KEY_EMAIL);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_NAME);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_RID);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_DID);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_LIVEURL);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_THUMBURL);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_CHECKTIME);
        ddlBuilder.append(" TEXT,");

        ddlBuilder.append(KEY_FEATURE);
        ddlBuilder.append(" INTEGER,");

        ddlBuilder.append(KEY_SERVICESID);
        ddlBuilder.append(" INTEGER,");

        ddlBuilder.append(KEY_INDEX);
        ddlBuilder.append(" INTEGER,");

        ddlBuilder.append(KEY_TIMESTAMP);
        ddlBuilder.append(" TEXT);");
        db.execSQL(ddlBuilder.toString());

        // The index is named email_index but covers resourceid. PurchasedDbAdapter uses the same
        // index name, and "if not exists" makes its create a no-op once this one exists.
        ddlBuilder = new StringBuilder();
        ddlBuilder.append("create index if not exists ");
        ddlBuilder.append("email_index");
        ddlBuilder.append(" on ");
        ddlBuilder.append(TABLE_NAME);
        ddlBuilder.append("(");
        ddlBuilder.append(KEY_RID);
        ddlBuilder.append(");");
        db.execSQL(ddlBuilder.toString());
    }

    /**
     * delete the camera rows matching the where clause
     * @param whereClause
     * @param selectionArgs
     * @return number of rows deleted
     */
    public int delete(String whereClause, String[] selectionArgs) {
        return db.delete(TABLE_NAME,whereClause,selectionArgs);

    }

    /**
     * drop table
     */
    public void dropTable() {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Create a new row from the ContentValues.
     * @param values Content value from a CameraInfo object
     * @return URI of the new row; throws SQLException if the insert failed
     */
    public Uri insert(ContentValues values) {

        // Insert it into the database.
        ContentValues newValues = new ContentValues();
        // A null values argument is replaced by an empty ContentValues, not passed on as null.
        if (values != null) {
            newValues = new ContentValues(values);
        }
        // nullColumnHack is null, so inserting an empty ContentValues fails and ends in the
        // SQLException below.
        long rowId = db.insert(TABLE_NAME, null, newValues);
        // Return a URI to the newly created row on success.
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        } else {
            throw new SQLException("Failed to insert row into server db");
        }
    }

    /**
     * return a Cursor over the camera rows matching the selection
     * @param projection columns to return; null returns all columns
     * @param selection Selection criteria.  If null, return all rows.
     * @param selectionArgs You may include ?s in selection, which 
     *        will be replaced by the values from selectionArgs, in order that they appear 
     *        in the selection.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause 
     *        (excluding the ORDER BY itself).  If null, the rows will not be ordered.
     * @return Cursor over all items or null
     */
    public Cursor query(String[] projection, 
                        String selection, 
                        String[] selectionArgs, 
                        String sortOrder) {
        Cursor cursor = null;
        try {

            Log.d(TAG, String.format("Query: projection=[%s], " + "selection=[%s], args=[%s], order=[%s]",
                            Function.stringArrayToString(projection),
                            selection,
                            Function.stringArrayToString(selectionArgs),
                            sortOrder));

            // A null projection is replaced with the full column list so formatCameraInfo indexes
            // line up.
            cursor = db.query(TABLE_NAME, projection == null ? Columns : projection, selection, selectionArgs, null, null, sortOrder);

        } catch (Exception ex) {

            Log.e(TAG, "Query occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
            cursor = null;

        }
        return cursor;
    }

    /**
     * update an existing record in the db.
     * @param values Values to update in the database, they all should be present
     * @param selection The WHERE clause
     * @param selectionArgs Values of ? in WHERE clause
     * @return number of rows affected (normally 1)
     */
    public int update(ContentValues values,
                      String selection,
                      String[] selectionArgs) {

        return db.update(TABLE_NAME, values,
                selection,
                selectionArgs);
    }
}
