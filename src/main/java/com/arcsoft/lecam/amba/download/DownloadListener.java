/*
 * Receives FileDowner callbacks for one Request. It stores the total size, bytes done, percent and
 * a smoothed speed in the request, and pushes size changes through the request's delivery.
 * willContinue lets the transfer stop once the request is force-quit or leaves status 2.
 * notifyLength resets the percent and the delivery timer that notifyDone later compares against.
 */
package com.arcsoft.lecam.amba.download;

import android.os.SystemClock;

import com.arcsoft.lecam.amba.utils.FileDowner;
import com.arcsoft.lecam.amba.utils.FileDowner.DownCallback;
import com.arcsoft.lecam.amba.utils.FileDowner.DownListener;

class DownloadListener implements DownCallback, DownListener {
    final Request request;
    private int mLastPercent;
    private long mSpeedSampleStart;
    private long mSpeedSampleBytes;
    private long mLastDeliveryTime;
    int mFinalStatus;

    DownloadListener(Request p) {
        request = p;
        mFinalStatus = 2;
    }

    @Override
    public void notifyCompleted(FileDowner downer, boolean ok, int errCode) {
        request.mSpeed = 0;
    }

    @Override
    public boolean willContinue(FileDowner downer) {
        return !request.beForceQuit && (request.statusCode == 2);
    }

    @Override
    public void notifyLength(long length) {
        request.mTotalSize = length;
        mLastDeliveryTime = System.currentTimeMillis();
        mLastPercent = 0;
        request.mDelivery.deliveryDownSizeChange(request);
    }

    @Override
    public void notifyDone(long done) {
        request.mDoneSize = done;
        long nt = SystemClock.elapsedRealtime();
        long it = nt - mSpeedSampleStart;
        if (it > 500) {
            // Speed is bytes per second over a window longer than 500 ms; for example, 600000
            // bytes in 600 ms gives 1000000. The first sample is used as is, and later ones are
            // weighted three parts old to one part new.
            long sampleSpeed = ((done - mSpeedSampleBytes) * 1000) / it;
            if (request.mSpeed == 0) {
                request.mSpeed = sampleSpeed;
            } else {
                request.mSpeed = ((request.mSpeed * 3) + sampleSpeed) / 4;
            }
            mSpeedSampleStart = nt;
            mSpeedSampleBytes = done;
        }

        boolean changed = false;
        if (request.mTotalSize > 0) {
            // Percent waits for a positive total, which stays -2 from the Request constructor
            // until notifyLength runs.
            int percent = (int) (((float) request.mDoneSize) * 100.f / request.mTotalSize);
            if (percent != mLastPercent) {
                mLastPercent = percent;
                request.mRemLastPercent = percent;
                changed = true;
            }
        }
        long curTime = System.currentTimeMillis();
        /*
         * 百分比变化或距上次超过一秒时才分发
         */
        if (changed || curTime - mLastDeliveryTime > 1000) {
            mLastDeliveryTime = curTime;
            request.mDelivery.deliveryDownSizeChange(request);
        }
    }

    @Override
    public void notifyError(int error) {

    }
}
