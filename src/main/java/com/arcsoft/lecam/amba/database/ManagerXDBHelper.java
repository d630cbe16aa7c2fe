package com.arcsoft.lecam.amba.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB holding the thumb cache, purchased and camera tables
 */
public class ManagerXDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ipcamerainfos";
    private static final int DB_VERSION = 18;


    /**
     * Opening a writable database here runs onCreate or onUpgrade right away, on the calling
     * thread.
     */
    public ManagerXDBHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create thumb cache table
        ThumbCacheDbAdapter thumbCacheDbAdapter = new ThumbCacheDbAdapter(db);
        thumbCacheDbAdapter.createTable();

        // create purchased table
        PurchasedDbAdapter purchasedDbAdapter=new PurchasedDbAdapter(db);
        purchasedDbAdapter.createTable();

        //create camera table
        CameraDbAdapter cameraDbAdapter=new CameraDbAdapter(db);
        cameraDbAdapter.createTable();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Any version change drops all three tables and recreates them empty, so the cached data is
     * lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on version change, drop all tables and recreate them

        // drop thumb cache table
        ThumbCacheDbAdapter thumbCacheDbAdapter = new ThumbCacheDbAdapter(db);
        thumbCacheDbAdapter.dropTable();

        // drop purchased table
        PurchasedDbAdapter purchasedDbAdapter=new PurchasedDbAdapter(db);
        purchasedDbAdapter.dropTable();

        // drop camera table
        CameraDbAdapter cameraDbAdapter=new CameraDbAdapter(db);
        cameraDbAdapter.dropTable();

        onCreate(db);
    }
}
