/*
 * Exposes three SQLite tables (thumbnail cache, purchase info and camera info) through one content
 * authority. A static UriMatcher turns each request URI into a code. Each insert, update, delete
 * or query then gets the database from mOpenHelper, which is built in onCreate, and hands the call
 * to the adapter for that table. Writes and batches are serialized by one ReentrantLock, but query
 * does not take it. applyBatch wraps the whole batch in one transaction on the writable database.
 */
package com.arcsoft.lecam.amba;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.arcsoft.lecam.amba.database.CameraDbAdapter;
import com.arcsoft.lecam.amba.database.ManagerXDBHelper;
import com.arcsoft.lecam.amba.database.PurchasedDbAdapter;
import com.arcsoft.lecam.amba.database.ThumbCacheDbAdapter;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CacheDataProvider extends ContentProvider
{
    public static final String SCHEME = "content://";

    public static final String AUTHORITY = "com.DXGTech.SeeingCloud.provider.cache";

    /**
     * Filled once in the static block. For any URI that was not registered, match() yields
     * UriMatcher.NO_MATCH (-1), which falls to each switch's default branch.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * Match codes returned by sUriMatcher. The switches in insertInternal, updateInternal,
     * deleteInternal and query branch on these three values.
     */
    private static final int THUMBCACHES = 1;

    private static final int PURCHASEDINFOS = 2;
    
    private static final int CAMERAINFOS = 3;

    /**
     * Assigned only in onCreate, so every entry point assumes onCreate has already run.
     */
    private ManagerXDBHelper mOpenHelper;

    /**
     * Held by insert, update, delete and applyBatch. It must be reentrant. While applyBatch holds
     * it, super.applyBatch calls back into this provider's insert, update and delete on the same
     * thread, and those lock again. A non-reentrant lock would deadlock at that point.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Reached only through delete, which already holds lock. Unlike insert and update, there is no
     * default branch. An unregistered URI deletes nothing and returns 0 instead of throwing.
     */
    private int deleteInternal(Uri uri, String selection, String[] selectionArgs)
    {
        int affect = 0;
        SQLiteDatabase db = null;
        switch (sUriMatcher.match(uri))
        {
        case THUMBCACHES:
            db = mOpenHelper.getWritableDatabase();
            affect = new ThumbCacheDbAdapter(db).delete(selection, selectionArgs);
            break;
        case PURCHASEDINFOS:
            db = mOpenHelper.getWritableDatabase();
            affect = new PurchasedDbAdapter(db).delete(selection, selectionArgs);
            break;
        case CAMERAINFOS:
            db = mOpenHelper.getWritableDatabase();
            affect = new CameraDbAdapter(db).delete(selection, selectionArgs);
            break;
        }
        return affect;
    }

    /**
     * Returns whatever Uri the table's adapter produces. An unregistered URI throws
     * IllegalArgumentException rather than returning null.
     */
    private Uri insertInternal(Uri uri, ContentValues cv)
    {
        SQLiteDatabase db = null;
        Uri rtnVal = null;
        switch (sUriMatcher.match(uri))
        {
        case THUMBCACHES:
            db = mOpenHelper.getWritableDatabase();
            rtnVal = new ThumbCacheDbAdapter(db).insert(cv);
            break;
        case PURCHASEDINFOS:
            db = mOpenHelper.getWritableDatabase();
            rtnVal = new PurchasedDbAdapter(db).insert(cv);
            break;
        case CAMERAINFOS:
            db = mOpenHelper.getWritableDatabase();
            rtnVal = new CameraDbAdapter(db).insert(cv);
            break;
        default:
            throw new IllegalArgumentException("invalide insert data");
        }
        return rtnVal;
    }

    /**
     * Returns the adapter's affected-row count. An unregistered URI throws
     * IllegalArgumentException.
     */
    private int updateInternal(Uri uri, ContentValues cv, String selection, String[] selectionArgs)
    {
        int affect = 0;
        SQLiteDatabase db = null;
        switch (sUriMatcher.match(uri))
        {
        case THUMBCACHES:
            db = mOpenHelper.getWritableDatabase();
            affect = new ThumbCacheDbAdapter(db).update(cv, selection, selectionArgs);
            break;
        case PURCHASEDINFOS:
            db = mOpenHelper.getWritableDatabase();
            affect = new PurchasedDbAdapter(db).update(cv, selection, selectionArgs);
            break;
        case CAMERAINFOS:
            db = mOpenHelper.getWritableDatabase();
            affect = new CameraDbAdapter(db).update(cv, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("invalide update data");
        }
        return affect;
    }

    /**
     * The lock is taken before the transaction begins. This stops inserts, updates and deletes
     * from other threads from interleaving with the batch.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException
    {
        lock.lock();
        try
        {
            return applyBatchInternal(operations);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Begins a transaction, then lets ContentProvider.applyBatch apply each operation through this
     * provider's own insert, update and delete. Success is marked only after every operation has
     * returned. If one throws, setTransactionSuccessful is skipped, endTransaction rolls the
     * transaction back, and the exception propagates to the caller.
     */
    public ContentProviderResult[] applyBatchInternal(ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentProviderResult[] result;
        try
        {
            result = super.applyBatch(operations);
            db.setTransactionSuccessful();
        }
        finally
        {
            // Runs in finally so the transaction is always ended, whether it is committed or
            // rolled back.
            db.endTransaction();
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        lock.lock();
        try
        {
            return deleteInternal(uri, selection, selectionArgs);
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public String getType(Uri uri)
    {
        // no use
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        lock.lock();
        try
        {
            return insertInternal(uri, values);
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public boolean onCreate()
    {
        mOpenHelper = new ManagerXDBHelper(getContext());
        return true;
    }

    /**
     * Does not take lock. The adapter's cursor goes straight back to the caller, who is
     * responsible for closing it. Unregistered URIs throw IllegalArgumentException.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        switch (sUriMatcher.match(uri))
        {
        case THUMBCACHES:
            db = mOpenHelper.getWritableDatabase();
            cursor = new ThumbCacheDbAdapter(db).query(projection, selection,
                                                       selectionArgs, sortOrder);
            break;
        case PURCHASEDINFOS:
            db = mOpenHelper.getWritableDatabase();
            cursor = new PurchasedDbAdapter(db).query(projection, selection,
                                                      selectionArgs, sortOrder);
            break;
        case CAMERAINFOS:
            db = mOpenHelper.getWritableDatabase();
            cursor = new CameraDbAdapter(db).query(projection, selection,
                                                      selectionArgs, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("invalide query data");
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        lock.lock();
        try
        {
            return updateInternal(uri, values, selection, selectionArgs);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Registers each adapter's CONTENT_URI_MATCHER string as a path under AUTHORITY, so the
     * adapters decide which paths this provider answers.
     */
    static
    {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, ThumbCacheDbAdapter.CONTENT_URI_MATCHER.toString(),
                           THUMBCACHES);
        sUriMatcher.addURI(AUTHORITY, PurchasedDbAdapter.CONTENT_URI_MATCHER.toString(),
                           PURCHASEDINFOS);
        sUriMatcher.addURI(AUTHORITY, CameraDbAdapter.CONTENT_URI_MATCHER.toString(),
                           CAMERAINFOS);
    }
}
