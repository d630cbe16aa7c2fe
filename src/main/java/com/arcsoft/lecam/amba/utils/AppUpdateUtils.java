/*
 * Tracks a camera update through its stages and raises timeout and progress callbacks.
 * UpdateProgressInfo holds the current CameraUpdateStatus, and setUpdateStatus drives the side
 * effects. Entering Installing stamps the time and starts a thread that turns elapsed time into a
 * 0–100 progress about once a second; Completed ends it and NoUpdate interrupts it. During
 * downloading, each updateDownloadingProgress call starts or re-arms a DownloadingDeamon watchdog,
 * which reports onDownloadingTimeout after 90 seconds with no further call. Flags shared between
 * the caller and the worker threads are signalled through per-object locks with notifyAll.
 */
package com.arcsoft.lecam.amba.utils;

import android.os.AsyncTask;

import com.arcsoft.lecam.amba.Log;

public class AppUpdateUtils {
    /**
     * Durations are in milliseconds: 180000 for installing, 90000 for a download with no progress
     * calls, and 60000 for WaitingCompletedMaxTime.
     */
    public static final int InstallingTimeout = 3 * 60 * 1000; // 3分钟
    public static final int DownloadingTimeout = 90 * 1000; // 下载超时
    public static final int WaitingCompletedMaxTime = 60 * 1000; // 一分钟
    public static final int MaxProgress = 100;

    /**
     * These methods are called from the progress thread or the watchdog's AsyncTask background
     * thread, not from the thread that changed the status.
     */
    public interface CameraUpdateCallback {
        void onInstallingTimeout();

        void onDownloadingTimeout();

        void onProgressChanged(int currentProgress);
    }

    public enum CameraUpdateStatus {
        NoUpdate, WaitingUpdate, Downloading, Installing, Completed
    }

    public static class UpdateProgressInfo {
        CameraUpdateCallback callback;

        private CameraUpdateStatus status = CameraUpdateStatus.NoUpdate;
        private long timestamp = 0;

        final String TAG = UpdateProgressInfo.class.getSimpleName();
        boolean cancelUpdateProgress = false;
        private Thread checkProgressThread;
        Object lock;
        int currentProgress;
        boolean updateCompletedFlag = false;

        /**
         * On each pass it computes progress from the elapsed time and reports it only when it
         * differs from the last value. It then waits on lock, so completion or cancel wakes it at
         * once instead of after the full second. The loop stops when progress reaches 100 (the
         * installing time ran out), on cancel, or on completion.
         */
        private Runnable checkProgressRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Installing progress thread start");
                while (true) {
                    try {
                        if (currentProgress >= MaxProgress || cancelUpdateProgress || updateCompletedFlag) {
                            break;
                        }

                        int progress = getProgress();
                        if (progress != currentProgress && callback != null) {
                            callback.onProgressChanged(progress);
                        }
                        currentProgress = progress;

                        synchronized (lock) {
                            lock.wait(1000);
                        }
                    } catch (InterruptedException e) {
                        Log.i(TAG, "Installing progress thread interrupted");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.i(TAG, String.format("Installing progress end, max=[%s], current=[%s], cancel=[%s], completed=[%s]",
                        MaxProgress, currentProgress, cancelUpdateProgress, updateCompletedFlag));
                // Progress at 100 with neither cancel nor completion means three minutes passed,
                // so only this path reports the timeout.
                if (!cancelUpdateProgress && !updateCompletedFlag && callback != null) {
                    callback.onInstallingTimeout();
                }

                // clear all flag and data.

                currentProgress = 0;

                // Clearing the flags and the progress lets the next Installing run start fresh;
                // left set, a later run would stop on its first check.
                cancelUpdateProgress = false;
                updateCompletedFlag = false;

                Log.i(TAG, "Installing progress thread is end");
            }
        };

        public UpdateProgressInfo() {
            this(null);
        }

        public UpdateProgressInfo(CameraUpdateCallback callback) {
            this.callback = callback;
            lock = new Object();
        }

        /**
         * Drops the reference so a new thread can be started right away; the old thread ends by
         * itself once it sees the interrupt.
         */
        private void interruptCheckProgressThread() {
            try {
                if (checkProgressThread != null) {
                    checkProgressThread.interrupt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                checkProgressThread = null;
            }
        }

        /**
         * The flag is set before notifying, so the woken poller sees it and exits without a
         * timeout callback.
         */
        private void onUpdateCompleted() {
            updateCompletedFlag = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        public void cancelUpdateProgress() {
            try {
                Log.i(TAG, "cancel update progress");
                cancelUpdateProgress = true;
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the time elapsed since timestamp onto 0–100 over InstallingTimeout, in long
         * arithmetic, clamped at both ends. Example: 90000 ms after Installing gives 90000 * 100 /
         * 180000 = 50. While timestamp is still 0, the elapsed time is huge and the result clamps
         * to 100.
         */
        public int getProgress() {
            int progress = (int) ((System.currentTimeMillis() - timestamp) * MaxProgress / InstallingTimeout);
            if (progress > MaxProgress) {
                return MaxProgress;
            } else if (progress < 0) {
                return 0;
            }
            return progress;
        }

        public CameraUpdateStatus getUpdateStatus() {
            return this.status;
        }

        public void setUpdateCallback(CameraUpdateCallback callback) {
            this.callback = callback;
        }

        /**
         * A repeated status returns early, so setting Installing twice does not restart the timer.
         * Downloading has no case below, so entering it only records the status;
         * updateDownloadingProgress drives the download watchdog.
         */
        public void setUpdateStatus(CameraUpdateStatus newStatus) {
            if (newStatus.ordinal() == status.ordinal()) {
                Log.i(TAG, String.format("current=[%s], new=[%s]", status.name(), newStatus.name()));
                return;
            } else {
                status = newStatus;
            }
            switch (status) {
                case NoUpdate: {
                    interruptCheckProgressThread();
                    stopDownloadingDeamon();
                    break;
                }
                case WaitingUpdate: {
                    stopDownloadingDeamon();
                    break;
                }
                case Installing: {
                    Log.i(TAG, "set status installing");
                    // The timestamp is set before the thread starts, so its first getProgress
                    // reads about 0. The old poller is interrupted first, so only one poller runs.
                    timestamp = System.currentTimeMillis();
                    interruptCheckProgressThread();
                    stopDownloadingDeamon();
                    checkProgressThread = new Thread(checkProgressRunnable, TAG);
                    checkProgressThread.start();
                    break;
                }
                case Completed: {
                    stopDownloadingDeamon();
                    onUpdateCompleted();
                    break;
                }
            }
        }

        /**
         * Download-stage watchdog; null when none is running.
         */
        private DownloadingDeamon downloadingDeamon;

        /**
         * Cancels any previous watchdog first, so at most one is tracked. The callback is captured
         * now, so a later setUpdateCallback does not reach a watchdog that is already running.
         */
        private void startDownloadingDeamon() {
            if (downloadingDeamon != null) {
                downloadingDeamon.cancel();
                downloadingDeamon = null;
            }

            downloadingDeamon = new DownloadingDeamon();
            downloadingDeamon.start(DownloadingTimeout, callback);
        }

        private void stopDownloadingDeamon() {
            if (downloadingDeamon != null) {
                downloadingDeamon.cancel();
                downloadingDeamon = null;
            }
        }

        /**
         * The first call starts the 90-second watchdog and each later call re-arms it, so
         * onDownloadingTimeout fires only after 90 seconds pass with no call.
         */
        public void updateDownloadingProgress() {
            if (downloadingDeamon == null) {
                Log.i("TestUpdate", "start downloading deamon");
                startDownloadingDeamon();
            } else if (downloadingDeamon != null) {
                Log.i("TestUpdate", "restart downloading deamon");
                downloadingDeamon.restart();
            } else {
                Log.i("TestUpdate", String.format("downloadingDeamon=[%s]", downloadingDeamon));
            }
        }
    }

    /**
     * Restartable timeout: a background task waits on lock for the timeout and waits again each
     * time restart() woke it. Otherwise it ends, reporting a timeout unless cancel() was called.
     */
    static class DownloadingDeamon {
        final Object lock = new Object();
        private AsyncTask deamonTask;
        boolean restartFlag = false;
        boolean canceledFlag = false;

        /**
         * The flag is set before waking the waiter so the task takes the canceled path.
         * cancel(true) also interrupts the background thread, and the catch in the wait loop
         * absorbs that.
         */
        public void cancel() {
            canceledFlag = true;
            synchronized (lock) {
                lock.notifyAll();
            }
            if (deamonTask != null) {
                deamonTask.cancel(true);
                deamonTask = null;
            }
        }

        /**
         * Only one restart can be pending. A second call before the waiter consumes the flag is
         * dropped, because the same wake already re-arms a full timeout.
         */
        public void restart() {
            if (!restartFlag) {
                restartFlag = true;
                synchronized (lock) {
                    lock.notifyAll();
                }
            } else {
                Log.i("TestUpdate", "skip restart download deamon, in process of restarting");
            }
        }

        public void start(final int timeout, final CameraUpdateCallback callback) {
            deamonTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    do {
                        synchronized (lock) {
                            try {
                                Log.i("TestUpdate", "downloading deamon waiting start, timeout=" + timeout);
                                lock.wait(timeout);
                                Log.i("TestUpdate", String.format("downloading deamon waiting end, cancel=[%s], restart=[%s]", canceledFlag, restartFlag));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A wake caused by restart() clears the flag and waits a full timeout
                        // again; a timeout, a cancel or an interrupt leaves the loop.
                        if (restartFlag) {
                            Log.i("TestUpdate", "prepare to restart downloading deamon");
                            restartFlag = false;
                        } else {
                            break;
                        }
                    } while (true);

                    // A canceled run clears its flag and reports nothing; otherwise the wait ran
                    // out and the callback is told.
                    if (canceledFlag) {
                        Log.i("TestUpdate", "downloading deamon canceled");
                        canceledFlag = false;
                    } else {
                        if (callback != null) {
                            callback.onDownloadingTimeout();
                        }
                    }
                    return null;
                }
            };

            deamonTask.execute(new Void[0]);
        }
    }
}
