/*
 * Opens the SQLite database named by DATABASE_NAME. On first open it creates the PeerEntry and
 * RecordVideoEntry schemas, and when the stored version is older it rebuilds both.
 */
package com.arcsoft.homelink.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LinkDbHelper extends SQLiteOpenHelper
{
    private static final String TAG = LinkDbHelper.class.getSimpleName();

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on databases that already exist.
     */
    static final int DATABASE_VERSION = 17;

    /**
     * Database name
     */
    public static final String DATABASE_NAME = "linkdbinfos";

    public LinkDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        PeerEntry.SCHEMA.create(db);
        RecordVideoEntry.SCHEMA.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // There is no migration: whatever oldVersion is, both tables are dropped, so their rows
        // are lost before onCreate builds them again.
        PeerEntry.SCHEMA.drop(db);
        RecordVideoEntry.SCHEMA.drop(db);

        onCreate(db);
    }
}
