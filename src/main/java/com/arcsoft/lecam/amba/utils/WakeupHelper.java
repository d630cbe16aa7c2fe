/*
 * Keeps at most one wake lock from ScreenUtils: an indefinite one from setAlways or a timed one
 * from wakeTime, recorded by mTempFlag.
 */
package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.os.PowerManager;

import com.arcsoft.lecam.amba.XLog;

public class WakeupHelper {
    private PowerManager.WakeLock mLocker;
    private final Context mContext;
    /**
     * True while mLocker is timed; clear then skips releasing it and setAlways replaces it.
     */
    private boolean mTempFlag;

    public WakeupHelper(Context context) {
        mContext = context;
    }

    public void clear() {
        if (mLocker !=null && !mTempFlag) {
            XLog.e("vvvvvvv","releaseWakeLock ");
            ScreenUtils.releaseWakeLock(mLocker);
        }
        mLocker = null;
        mTempFlag = false;
    }

    public void setAlways() {
        if (mLocker ==null || mTempFlag ) {
            XLog.e("vvvvvvv","setAlways 11111 ");
            mLocker = ScreenUtils.alwaysWakeUp(mContext,"");
            mTempFlag = false;
        }
    }

    /**
     * Skipped while any lock is held, so it never shortens an indefinite lock.
     */
    public void wakeTime(int duration) {
        if (mLocker == null) {
            XLog.e("vvvvvvv","wakeTime " + duration);
            mLocker = ScreenUtils.WakeUpT(mContext,"",duration);
            mTempFlag = true;
        }
    }
}
