/*
 * Opens the "downinfos" database and builds its table from DownInfoEntry's schema.
 */
package com.arcsoft.lecam.amba.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = DownloadDBHelper.class.getSimpleName();

    private static final String DB_NAME = "downloadinfos";
    /**
     * Raising this number runs onUpgrade, which drops and recreates the table, so every stored
     * download record is lost.
     */
    private static final int DB_VERSION = 4;

    public DownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DownInfoEntry.SCHEMA.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DownInfoEntry.SCHEMA.drop(db);
        onCreate(db);
    }
}
