/*
 * Moves request-queue notifications onto the thread of the given Handler. Each delivery method
 * wraps a call to the matching notify method of RequestQueue in a Runnable and posts it. So
 * delivery is asynchronous and runs in posting order on the handler's looper. A posted Runnable
 * reads the request's fields when it runs, not when it was posted, so listeners see the latest
 * values.
 */
package com.arcsoft.lecam.amba.download;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 把下载队列的通知投递到传入的Handler对应的线程中
 *
 */
public class ExecutorDelivery {

    final RequestQueue mQueue;
    private Executor mPoster;

    public ExecutorDelivery(final RequestQueue queue, final Handler handler) {
        mQueue = queue;


        // Make an Executor that just wraps the handler.
        mPoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Posting returns at once; the command runs later on the handler's thread.
                handler.post(command);
            }
        };
    }


    /**
     * Several size updates posted in a row each redraw from the request's state at run time.
     */
    public void deliveryDownSizeChange(final Request downloadedItem) {
        this.mPoster.execute(new Runnable() {
            @Override
            public void run() {
                mQueue.notifyDowningSizeChange(downloadedItem);
            }
        });


    }

    public void deliveryDownStatusChange(final Request downloadedItem) {
        this.mPoster.execute(new Runnable() {
            @Override
            public void run() {
                mQueue.notifyDowningStatusChange(downloadedItem);
            }
        });
    }


    public void deliveryDownedCountChanged() {
        this.mPoster.execute(new Runnable() {
            @Override
            public void run() {
                mQueue.notifyDownedCountChanged();
            }
        });
    }

    public void deliveryDowningCountChanged() {
        this.mPoster.execute(new Runnable() {
            @Override
            public void run() {
                mQueue.notifyDowningCountChanged();
            }
        });
    }
}
