/*
 * Represents one download item as it moves through steps. doDown fetches the URL into a
 * token-named .tmp file in the download directory. It then either moves to step 2 for a later
 * doRaw2Mp4 conversion (item type 0) or renames the file into the public Downloads folder as step
 * 9. Every step or status change goes through setStatus, which reports to the ExecutorDelivery and
 * the StatusObservers. pause, resume and cancel only change the status; the running listeners
 * notice the change and stop the work.
 */
package com.arcsoft.lecam.amba.download;

import android.os.Environment;
import android.view.View;

import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;
import com.arcsoft.lecam.amba.utils.FileDowner;

import java.io.File;
import java.lang.ref.WeakReference;

public class Request implements Comparable {
    private static final String TAG = "Request";

    public final String mUrl;
    final int mItemType;

    String fromServerID;
    String fromServer;

    public volatile int stepCode;
    public volatile int statusCode;

    // 用于willContinue的判断，实现在FileDowner执行过程中的强制停止
    volatile boolean beForceQuit;

    String mToken;
    String name;

    // 下载保存的本地路径
    String mSavePath;

    String mThumbnailPath;

    private StatusObservable mStatusObservable;

    // 当前下载数据
    public long mDoneSize;

    // 目标数据
    public long mTotalSize;

    // 转换后的大小
    long mConvertSize;

    public int mRemLastPercent;

    ExecutorDelivery mDelivery;

    private RequestQueue mQueue;

    long mDoneTime;

    WeakReference target;

    // 下载速度（字节/秒）
    public long mSpeed;

    public Request(int itemType, String name, String url, String serverName) {
        beForceQuit = false;
        stepCode = 0;
        statusCode = 1;
        this.mStatusObservable = new StatusObservable();
        this.mDoneSize = 0;
        this.mTotalSize = -2;
        this.mConvertSize = 0;
        this.mRemLastPercent = 0;
        this.mItemType = itemType;
        // Only a dot after the first character counts as an extension, so "clip.raw" gives "clip"
        // but ".raw" stays whole.
        int idx = name.lastIndexOf('.');
        if (idx > 0)
            this.name = name.substring(0, idx);
        else
            this.name = name;
        this.mUrl = url;
        this.fromServer = serverName;
    }

    @Override
    public int compareTo(Object another) {
        return compareTo((Request) another);
    }

    public int compareTo(Request another) {
        return this.mToken.compareTo(((Request) another).mToken);
    }

    // ///////////////////////////////////////////////////////////
    // 调度中调用的接口 开始
    // ///////////////////////////////////////////////////////////
    void setRequestQueue(RequestQueue queue, ExecutorDelivery delivery) {
        mQueue = queue;
        mDelivery = delivery;
    }

    void setStatus(int stepCode, int statusCode) {
        XLog.e("vvvvvvvv", "old status = " + this.statusCode + "--- will set status = " + statusCode);
        // Reports only a real change of either code and passes observers the previous status. It
        // needs setRequestQueue first, because it calls the delivery.
        if (this.statusCode != statusCode || this.stepCode != stepCode) {
            int lastStatus = this.statusCode;
            this.statusCode = statusCode;
            this.stepCode = stepCode;
            mDelivery.deliveryDownStatusChange(this);
            mStatusObservable.notifyStatusChanged(this, lastStatus, statusCode);
        }
    }

    boolean statusOver() {
        return stepCode == 9;
    }

    boolean statusReadyForConvert() {
        return stepCode == 2 && (statusCode == 1 || statusCode == 3);
    }

    boolean statusReadyForDown() {
        return stepCode == 1 && (statusCode == 1 || statusCode == 3);
    }

    public void doDown() {
        mRemLastPercent = 0;
        // The status check and the switch to 2 share one lock with pause, resume and cancel, so
        // only one caller can start a request that is in status 1.
        synchronized (this) {
            if (statusCode != 1) {
                return;
            }
            setStatus(1, 2);
        }
        File sysRoot = DownloadService.getDownDirectory();
        File downingFile = new File(sysRoot, mToken + ".tmp");
        // A resume offset survives only while the partial .tmp file still exists; otherwise the
        // download restarts at 0.
        if (mDoneSize > 0) {
            if (!downingFile.exists()) {
                mDoneSize = 0;
            }
        }
        DownloadListener listener = new DownloadListener(this);
        FileDowner downer = new FileDowner(mUrl, mDoneSize, downingFile, listener, listener);
        boolean complite = downer.start();
        // The outcome is judged under the lock, so it sees any status that pause, resume or cancel
        // set while the transfer ran.
        synchronized (this) {
            if (complite) {
                if (statusCode == 2
                        || statusCode == 1) {
                    // complete------>下载成功，检测是否需要转换
                    if (mItemType == 0) {
                        mDoneTime = System.currentTimeMillis();
                        setStatus(2, 1);
                    } else {
                        File final_file = findOutputPath();
                        downingFile.renameTo(final_file);
                        mDoneTime = System.currentTimeMillis();
                        mSavePath = final_file.getAbsolutePath();
                        mConvertSize = final_file.length();
                        setStatus(9, 0);
                        mQueue.notifyDownloadManager(this);
                    }
                }
                else if (statusCode == 7) {
                    downingFile.delete();
                }
                else {
                    setStatus(2, 5);
                }
            } else {
                // After a failed transfer, 7 from cancel deletes the partial file and 4 from pause
                // becomes 5. 6 from resume, or a force quit, returns to 1 and keeps the partial
                // file. Anything else deletes the file and records 8.
                if (statusCode == 7) {
                    // 清除临时文件
                    downingFile.delete();
                } else if (statusCode == 4) {
                    setStatus(1, 5);
                } else if (statusCode == 6
                        || beForceQuit) {
                    setStatus(1, 1);
                } else {
                    /*
                     * 未知失败，且没有被强制停止
                     */
                    // 清除临时文件
                    downingFile.delete();
                    setStatus(1, 8);
                }
            }
        }
    }

    /**
     * Picks the first free name in the public Downloads folder, for example "clip.mp4", then
     * "clip(1).mp4", then "clip(2).mp4". The class lock serializes the search within this process,
     * but the name is only taken by the later rename.
     */
    private File findOutputPath() {
        int idx = 1;
        File file = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = name;
        String suffix = ".mp4";
        synchronized (Request.class) {
            file = new File(file, filename + suffix);
            while (file.exists()) {
                file = new File((File) file.getParentFile(), filename + "(" + idx + ")" + suffix);
                idx++;
            }
        }
        return file;
    }


    // ///////////////////////////////////////////////////////////
    // Observable 相关
    // ///////////////////////////////////////////////////////////
    void addStatusObserver(StatusObserver obseverer) {
        this.mStatusObservable.registerObserver(obseverer);
    }

    void removeStatusObserver(StatusObserver obseverer) {
        this.mStatusObservable.unregisterObserver(obseverer);
    }

    // ///////////////////////////////////////////////////////////
    // 调度中调用的接口 结束
    // ///////////////////////////////////////////////////////////

    public void doRaw2Mp4() {
        // Converts the token's .tmp into .tmp2 with the native muxer and acts on its returned
        // result. On success it renames .tmp2 into Downloads, deletes the raw file and ends at
        // step 9. On failure it removes only .tmp2 and keeps the raw file.
        mRemLastPercent = 0;
        setStatus(2, 2);
        File sysRoot = DownloadService.getDownDirectory();
        File rawFile = new File(sysRoot, mToken + ".tmp");
        File dstFile = new File(sysRoot, mToken + ".tmp2");

        Mp4MuxProxy muxProxy = new Mp4MuxProxy();
        ConvertListener listener = new ConvertListener(this, muxProxy);
        muxProxy.init();
        boolean complite = muxProxy.raw2mp4(rawFile.getAbsolutePath(), dstFile.getAbsolutePath(),
                listener);
        muxProxy.uninit();
        if (complite) {
            File final_file = findOutputPath();
            dstFile.renameTo(final_file);
            rawFile.delete();
            mDoneTime = System.currentTimeMillis();
            mSavePath = final_file.getAbsolutePath();
            mConvertSize = final_file.length();
            setStatus(9, listener.getFinalStatus(true));
            mQueue.notifyDownloadManager(this);

        } else {
            dstFile.delete();
            setStatus(2, listener.getFinalStatus(false));
        }
    }

    public void quit() {
        beForceQuit = true;
    }

    /**
     * The view is held weakly so the request does not keep it alive, and it is re-wrapped only
     * when a different view is set.
     */
    public void setTarget(View target) {
        if (target == null) {
            this.target = null;
        } else if (this.target == null || this.target.get() != target) {
            this.target = new WeakReference(target);
        }
    }

    public View getTarget() {
        if (target != null) {
            return (View) this.target.get();
        }
        return null;
    }

    /**
     * Status 4 becomes 6 without re-queueing, since the stopped doDown then turns 6 back into 1.
     * Statuses 5 and 8 go to 1 and are handed back to the queue.
     */
    public synchronized void resume() {
        if (statusCode == 4) {
            setStatus(stepCode, 6);
        } else if (statusCode == 5
                || statusCode == 8) {
            setStatus(stepCode, 1);
            mQueue.resumeRequest(this);
        }
    }

    public synchronized void cancel() {
        setStatus(stepCode, 7);
        mQueue.cancel(this);
    }

    /**
     * A running request (2) or a pending resume (6) goes to 4, which stops the transfer and ends
     * as 5 in doDown. A queued request (1) goes straight to 5.
     */
    public synchronized void pause() {
        if (statusCode == 2) {
            setStatus(stepCode, 4);
        } else if (statusCode == 1) {
            setStatus(stepCode, 5);
        }
        // 转码中、成功、失败 情况不需要暂停
        else if(statusCode == 6){
            setStatus(stepCode, 4);
        }
    }
}
