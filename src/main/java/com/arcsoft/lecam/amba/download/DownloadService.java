/*
 * An Android Service that owns one RequestQueue, created and started in onCreate and stopped in
 * onDestroy, and turns incoming start, remove and restart intents into calls on that queue. Static
 * helpers build those intents and call startService. Bound clients reach the queue through
 * DownloadBinder.getService().getRequestQueue(). A Handler message posted with a 5000 ms delay
 * stops the service only when the queue is idle and no client is bound. Starting, binding and
 * rebinding each cancel the pending message, and onStartCommand and gotoIdleState post a fresh
 * one.
 */
package com.arcsoft.lecam.amba.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.XLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    public static final int ITEMTYPE_RAW = 0;
    public static final int ITEMTYPE_MP4 = 1;

    public static final String SERVICECMD = "com.arcsoft.lecam.amba.downloadcommand";
    public static final String RESTART_ACTION = "com.arcsoft.lecam.amba.download.restart";
    public static final String REMOVE_ACTION = "com.arcsoft.lecam.amba.download.remove";
    public static final String START_ACTION = "com.arcsoft.lecam.amba.download.start";
    public static final String PAUSE_ACTION = "com.arcsoft.lecam.amba.download.pause";
    public static final String PREVIOUS_ACTION = "com.arcsoft.lecam.amba.download.previous";
    public static final String NEXT_ACTION = "com.arcsoft.lecam.amba.download.next";
    public static final String TOGGLEPAUSE_ACTION = "com.arcsoft.lecam.amba.download.togglepause";

    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDSTOP = "stop";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";
    public static final String CMDSTART = "start";

    /**
     * Holds the startId of the latest onStartCommand, and is -1 before the first one;
     * stopSelf(int) with an older id than the latest start does not stop the service.
     */
    int mServiceStartId = -1;
    /**
     * True from onBind or onRebind until onUnbind, so the delayed stop leaves a bound service
     * running.
     */
    boolean mServiceInUse = false;

    private RequestQueue mRequestQueue = null;

    private static final int IDLE_DELAY = 5000;
    private Handler mDelayedStopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message does not repost itself, so if the queue is busy or a client is bound,
            // the service stays up until another message is posted, for example by gotoIdleState.
            if(!isDowning() && !mServiceInUse)
            {
                stopSelf(mServiceStartId);
            }
        }
    };

    /**
     * Returns false while the queue is null, which is before onCreate and after onDestroy.
     */
    final boolean isDowning() {
        return null != mRequestQueue && !mRequestQueue.isIdle();
    }

    /**
     * Defer stopping self
     */
    void gotoIdleState() {
        // Clears any pending stop first so only one countdown runs, and it restarts at the full
        // 5000 ms.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
        stopForeground(true);
    }

    private final IBinder mBinder = new DownloadBinder(this);

    public static class DownloadBinder extends Binder {
        /**
         * A weak reference, so a binder kept by a client does not keep a destroyed service
         * reachable, and getService may then return null.
         */
        WeakReference mService;

        public DownloadBinder(DownloadService service) {
            mService = new WeakReference<DownloadService>(service);
        }

        public DownloadService getService() {
            return (mService != null) ? (DownloadService) mService.get() : null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRequestQueue = new RequestQueue(this);
        mRequestQueue.start();
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
    }

    @Override
    public void onDestroy() {
        // Cancels the timer before the queue is stopped and set to null.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mRequestQueue.stop();
        mRequestQueue = null;
        super.onDestroy();
        XLog.e(TAG, "onDestroy");
    }

    @Override
    public void onRebind(Intent intent) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mServiceStartId = startId;
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        if (intent != null) {
            String action = intent.getAction();
            String cmd = intent.getStringExtra("command");
            // A download starts when either the action or the "command" extra matches. Missing
            // extras give null strings and type ITEMTYPE_RAW.
            if (START_ACTION.equals(action) || CMDSTART.equals(cmd)) {
                String name = intent.getStringExtra("name");
                String url = intent.getStringExtra("url");
                int itemtype = intent.getIntExtra("type", ITEMTYPE_RAW);
                String id = intent.getStringExtra("svrid");
                String server = intent.getStringExtra("server");
                String thumbnail = intent.getStringExtra("thumb");
                XLog.e(TAG, "start command " + url + " -- " + server);
                Request request = new Request(itemtype, name, url, server);
                request.fromServerID = id;
                request.mThumbnailPath = thumbnail;
                mRequestQueue.addRequest(request);
            } else if (REMOVE_ACTION.equals(action)) {
                XLog.e(TAG, "remove command ");

                long id = intent.getLongExtra("id", 0L);
                // A positive "id" wins. An id of 0 or a missing one falls back to the "ids" array,
                // which is null if that extra was not sent either.
                if(id > 0)
                    mRequestQueue.markDeleted(id);
                else
                {
                    long ids[] = intent.getLongArrayExtra("ids");
                    mRequestQueue.markDeleted(ids);
                }
            }else if(RESTART_ACTION.equals(action)){
                long id = intent.getLongExtra("id", 0L);
                mRequestQueue.restartDownload(id);
            }
        }

        // make sure the service will shut down on its own
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
        // START_STICKY makes the system recreate the service after a kill and call this method
        // with a null intent, which the check above handles.
        return START_STICKY;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        mServiceInUse = false;
        // An unbind while idle stops the service at once instead of waiting for the delay.
        // Returning true makes later binds go through onRebind.
        if(!isDowning())
            stopSelf(mServiceStartId);
        return true;
    }

    public RequestQueue getRequestQueue(){ return mRequestQueue; }

    /**
     * The extra keys used here must match the keys read in onStartCommand.
     */
    public static void downItem(Context context, int itemtype, String name, String url,String thumb, String id, String server) {
        Intent open = new Intent(context, DownloadService.class);
        open.setAction(START_ACTION);

        open.putExtra("name", name);
        open.putExtra("url", url);
        open.putExtra("type", itemtype);
        open.putExtra("svrid", id);
        open.putExtra("server", server);
        open.putExtra("thumb", thumb);
        context.startService(open);
    }

    public static void restart(Context context, long id){
        Intent open = new Intent(context, DownloadService.class);
        open.setAction(RESTART_ACTION);
        open.putExtra("id", id);
        context.startService(open);
    }

    public static File getDownDirectory(){
        // Creates the folder and any missing parents under AppSetting.AppSDCardDir when it does
        // not exist yet.
        File file = new File(AppSetting.AppSDCardDir, "downloads");
        if(!file.exists())
            file.mkdirs();
        return file;
    }

    public static void markDeleted(Context context, long id){
        Intent open = new Intent(context, DownloadService.class);
        open.setAction(REMOVE_ACTION);
        open.putExtra("id", id);
        context.startService(open);
    }

    /**
     * Sends no "id" extra, so onStartCommand reads 0 and falls through to the "ids" array.
     */
    public static void markDeleted(Context context, long[] ids){
        Intent open = new Intent(context, DownloadService.class);
        open.setAction(REMOVE_ACTION);
        open.putExtra("ids", ids);
        context.startService(open);
    }

    public static void openService(Context context)
    {
        // An intent with no action only cancels any pending stop and arms the idle timer in
        // onStartCommand.
        Intent open = new Intent(context, DownloadService.class);
        context.startService(open);
    }
}
