/*
 * Wraps a SQLiteDatabase for the purchased table. It creates and drops the table, together with an
 * index on the user column, and passes insert, query, update and delete to the database under the
 * fixed table name. formatPurchasedInfo reads by column position, so it needs rows in Columns
 * order, which is what query returns when projection is null.
 */
package com.arcsoft.lecam.amba.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.arcsoft.lecam.amba.data.PurchasedInfo;

public class PurchasedDbAdapter {
    // The index (key) column name for use in where clauses.
    public static final String KEY_ROWID = BaseColumns._ID;
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER="user";
    public static final String KEY_DID="deviceid";
    public static final String KEY_SID="serviceid";
    public static final String KEY_PURCHASEINFO="purchaseinfo";

    private static final String TABLE_NAME = "purchased";
    public static final String PATH_PURCHASED = "purchased";
    /**
     * insert appends the new row id after this path; for example, row 42 gives a URI ending in
     * purchased/id/42.
     */
    public static final String PATH_PURCHASED_ID = PATH_PURCHASED+ "/id/";
    public static final Uri CONTENT_URI = Uri.parse("content://com.DXGTech.SeeingCloud.provider.cache/"+ PATH_PURCHASED);
    /**
     * A relative URI that holds only the path, with no scheme or authority.
     */
    public static final Uri CONTENT_URI_MATCHER = Uri.parse(PATH_PURCHASED);
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://com.DXGTech.SeeingCloud.provider.cache/"+PATH_PURCHASED_ID);

    /**
     * These positions are the ones formatPurchasedInfo reads (0 is the row id and 5 is the
     * purchase info), so this order must stay in line with createTable and formatPurchasedInfo.
     */
    private static final String[] Columns = { KEY_ROWID,
            KEY_EMAIL,
            KEY_USER,
            KEY_DID,
            KEY_SID,
            KEY_PURCHASEINFO};

    /**
     * Reads the cursor's current row, so the cursor must already be moved onto a row. The service
     * id at position 4 is read as an int.
     */
    public static PurchasedInfo formatPurchasedInfo(Cursor cursor)
    {
        PurchasedInfo purchasedInfo =new PurchasedInfo();
        purchasedInfo.setDBId(cursor.getInt(0));
        purchasedInfo.setEmail(cursor.getString(1));
        purchasedInfo.setUser(cursor.getString(2));
        purchasedInfo.setDid(cursor.getString(3));
        purchasedInfo.setSid(cursor.getInt(4));
        purchasedInfo.setPurchasedInfo(cursor.getString(5));

        return purchasedInfo;
    }


    private final SQLiteDatabase db;

    public PurchasedDbAdapter(SQLiteDatabase db) {

        this.db = db;
    }

    public void clearTable() {
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Plain CREATE TABLE throws if the table already exists, so dropTable must come first when
     * recreating it. The index is created only if no index with this name exists yet.
     */
    public void createTable() {
        StringBuilder ddlBuilder = new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (").append(KEY_ROWID).append(" INTEGER PRIMARY KEY,")
                .append(KEY_EMAIL).append(" TEXT,")
                .append(KEY_USER).append(" TEXT,")
                .append(KEY_DID).append(" TEXT,")
                .append(KEY_SID).append(" INTEGER,")
                .append(KEY_PURCHASEINFO).append(" TEXT);");
        db.execSQL(ddlBuilder.toString());

        ddlBuilder = new StringBuilder()
                .append("create index if not exists ").append("email_index on ").append(TABLE_NAME)
                .append("(").append(KEY_USER).append(");");
        db.execSQL(ddlBuilder.toString());
    }

    /**
     * A null selection deletes every row. Returns the number of rows deleted.
     */
    public int delete(String selection, String[] selectionArgs) {
        return db.delete(TABLE_NAME,
                selection,
                selectionArgs);
    }

    public void dropTable() {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Copies the values before inserting. A null or empty map gives SQLite no column to write, and
     * with a null nullColumnHack db.insert returns -1, so the call ends in the SQLException below.
     */
    public Uri insert(ContentValues values) {
        // Insert it into the database.
        ContentValues newValues = new ContentValues();
        if (values != null) {
            newValues = new ContentValues(values);
        }
        long rowId = db.insert(TABLE_NAME, null, newValues);
        // Return a URI to the newly created row on success.
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        } else {
            throw new SQLException("Failed to insert row into server db");
        }
    }

    /**
     * A null projection selects every column in Columns order. There is no grouping or having
     * clause, and exceptions from db.query reach the caller.
     */
    public Cursor query(String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        return db.query(TABLE_NAME,
                (projection == null) ? Columns : projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    /**
     * Returns the number of rows changed. A null selection updates every row.
     */
    public int update(ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        return db.update(TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }
}
