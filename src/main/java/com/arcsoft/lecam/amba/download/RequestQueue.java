/*
 * Front end of the download service. Each Request is bound to a shared ExecutorDelivery, built on
 * a main-looper handler, and handed to a TaskDispatcherPro. The notify methods fan events out to
 * registered IDownListeners. The class also edits rows in the DownloadDataProvider table, either
 * restarting an item from its stored row or marking rows with status 7. It registers finished
 * files with the system DownloadManager and tells the service to go idle when a downing-count
 * change finds the dispatcher idle.
 */
package com.arcsoft.lecam.amba.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.lecam.amba.utils.ApiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestQueue {
    private TaskDispatcherPro mTaskDispatcher;

    /**
     * Listeners are plain list entries: adding one twice delivers each event twice, and remove
     * drops only one occurrence.
     */
    private ArrayList mDowningListeners = new ArrayList();

    private final DownloadService mService;

    private ExecutorDelivery mDelivery;

    public RequestQueue(DownloadService service) {
        mService = service;
        mDelivery = new ExecutorDelivery(this, new Handler(Looper.getMainLooper()));
        mTaskDispatcher = new TaskDispatcherPro(this, mService, mDelivery);
    }

    public void addDowningListener(IDownListener l) {
        mDowningListeners.add(l);
    }

    public void removeDowningListener(IDownListener l) {
        mDowningListeners.remove(l);
    }

    public void start() {

    }

    public Request addRequest(Request request) {
        // Binding must come before dispatch, because setStatus calls the delivery and would fail
        // on a request without one.
        request.setRequestQueue(this, mDelivery);
        mTaskDispatcher.addRequest(request);
        return request;
    }

    public void cancel(Request request) {
        mTaskDispatcher.cancelRequest(request);
    }

    public List getActiveRequests() {
        if (mTaskDispatcher == null) {
            return new ArrayList();
        }
        return mTaskDispatcher.getActiveRequests();
    }

    public boolean isIdle() {
        if (mTaskDispatcher == null) {
            return true;
        }
        return mTaskDispatcher.isIdle();
    }

    public void stop() {
    }

    void notifyDowningStatusChange(Request request) {
        Iterator itr = mDowningListeners.iterator();
        while (itr.hasNext()) {
            IDownListener l = (IDownListener) itr.next();
            l.onDownStatusChanged(request);
        }
    }

    void notifyDowningSizeChange(Request request) {
        Iterator itr = mDowningListeners.iterator();
        while (itr.hasNext()) {
            IDownListener l = (IDownListener) itr.next();
            l.onDoneSizeChanged(request);
        }
    }

    void notifyDowningCountChanged() {
        Iterator itr = mDowningListeners.iterator();
        while (itr.hasNext()) {
            IDownListener l = (IDownListener) itr.next();
            l.onDowningCountChanged();
        }

        // The idle check happens only here, after each downing-count change.
        if (mTaskDispatcher.isIdle())
            mService.gotoIdleState();
    }

    void notifyDownedCountChanged() {
        Iterator itr = mDowningListeners.iterator();
        while (itr.hasNext()) {
            IDownListener l = (IDownListener) itr.next();
            l.onDownedCountChanged();
        }
    }

    public void notifyDownloadManager(Request request) {
        // Runs only where ApiHelper reports the call as available. The file is registered as
        // media-scannable with a completion notification, titled by the request's name and
        // described by its server name.
        if (ApiHelper.HAS_DownManagerAddCompletedFile) {
            DownloadManager manger = (DownloadManager) mService
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            manger.addCompletedDownload(request.name, request.fromServer,
                    true, "video/mp4", request.mSavePath,
                    request.mConvertSize, true);
        }
    }

    /**
     * Rebuilds a Request from its stored row with step and status set to 1 and gives it to the
     * dispatcher. The row is then updated to step 1, status 1, and listeners are told the downed
     * count changed. An unknown id throws IllegalStateException before anything changes.
     */
    public void restartDownload(long itemId) {
        String[] projection = new String[] {
                "_id",
                "d_token",
                "d_type",
                "d_name",
                "d_downurl",
                "d_serverid",
                "d_servername",
                "d_savepath",
                "d_donetime",
                "d_convertsize",
                "d_thumbpath" };
        String selection = "_id=?";
        String[] selectionArgs = new String[] { itemId + "" };
        Cursor cursor = mService.getContentResolver().query(
                DownloadDataProvider.DOWNS_URI, projection, selection,
                selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // Projection indexes are 2 for type, 3 for name, 4 for URL, 6 for server name, 5
                // for server id, 1 for token and 10 for thumbnail. The saved path, done time and
                // convert size (7 to 9) are not restored.
                Request request = new Request(
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(6)
                );
                request.fromServerID = cursor.getString(5);
                request.mToken = cursor.getString(1);
                request.stepCode = 1;
                request.statusCode = 1;
                request.mThumbnailPath = cursor.getString(10);
                mTaskDispatcher.restartDownload(request);
            } finally {
                cursor.close();
            }
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            throw new IllegalStateException("failed db Id" + itemId);
        }
        ContentValues value = new ContentValues();
        value.put("d_step", 1);
        value.put("d_status", 1);
        mService.getContentResolver().update(DownloadDataProvider.DOWNS_URI, value, selection, selectionArgs);
        mDelivery.deliveryDownedCountChanged();
    }

    /**
     * Marks the stored item with status 7, the value cancel() also uses, rather than removing its
     * row.
     */
    public void markDeleted(long itemId) {
        String where = "_id=?";
        String[] args = new String[] { itemId + "" };
        ContentValues value = new ContentValues();
        value.put("d_status", 7);
        mService.getContentResolver().update(DownloadDataProvider.DOWNS_URI, value, where, args);
        mDelivery.deliveryDownedCountChanged();
    }

    /**
     * Builds a clause such as "_id in (3,5,8)" from the ids directly, so no selection arguments
     * are passed. A null or empty array is rejected first.
     */
    public void markDeleted(long[] itemIds) {
        if (itemIds == null || itemIds.length <= 0)
            throw new IllegalArgumentException("no IDS");

        StringBuilder where = new StringBuilder();
        String[] args = null;
        where.append("_id in ");
        where.append("(");
        where.append(itemIds[0] + "");
        for (int i = 1; i < itemIds.length; i++) {
            where.append("," + itemIds[i]);
        }
        where.append(")");

        ContentValues value = new ContentValues();
        value.put("d_status", 7);
        mService.getContentResolver().update(DownloadDataProvider.DOWNS_URI, value, where.toString(), args);
        mDelivery.deliveryDownedCountChanged();
    }

    void resumeRequest(Request request) {
        mTaskDispatcher.resumeRequest(request);
    }
}
