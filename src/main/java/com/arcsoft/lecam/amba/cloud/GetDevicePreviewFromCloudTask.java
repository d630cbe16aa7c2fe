/*
 * Keeps a camera's preview thumbnail refreshed on disk by repeating a fetch until stopped, and
 * broadcasts each outcome with the file path. run opens a TCP proxy when both long-line flags in
 * TcpBufferManager are set. doJob then either downloads the image from url with FileDowner or
 * copies the proxy's thumbnail bytes into the file. Between attempts the loop waits on lock for
 * what is left of AppSetting.GetPreviewInternal. stop() sets the shared stop flag and wakes that
 * wait, and the flag also makes the FileDowner callback report that the download should not
 * continue.
 */
package com.arcsoft.lecam.amba.cloud;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IXTaskRunnable;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferCallbackUtils;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager.ITcpBufferWrapper;
import com.arcsoft.lecam.amba.utils.FileDowner;
import com.arcsoft.lecam.amba.utils.FileDowner.DownCallback;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class GetDevicePreviewFromCloudTask implements IXTaskRunnable {
    private final String TAG = GetDevicePreviewFromCloudTask.class.getSimpleName();

    private Context context;
    private String url;
    private String srcId;

    /**
     * Set by stop() and cleared by preRun(). It ends the loop, suppresses the broadcast and is
     * read by the download callback.
     */
    boolean stop = false;
    /**
     * Monitor used for the timed wait between attempts, so stop() can cut the wait short.
     */
    private Object lock = new Object();

    /**
     * Proxy connection for the TCP route. doJob may replace it, and run closes whichever instance
     * is current when the loop ends.
     */
    ITcpBufferWrapper tcpWrapper = null;
    private final CameraInfo mCameraInfo;

    /**
     * FileDowner consults this to decide whether to continue; it returns false once stop is set.
     */
    private DownCallback callback = new DownCallback() {
        public boolean willContinue(FileDowner downer) {
            return !stop;
        }
    };

    public GetDevicePreviewFromCloudTask(Context context, CameraInfo camera, String url) {
        this.context = context;
        mCameraInfo = camera;
        this.url = url;
        this.srcId = camera.getSrcId();
    }

    /**
     * Sends the outcome as a broadcast tagged with srcId, so receivers can tell which camera's
     * thumbnail at path was refreshed or failed.
     */
    private void broadcastResult(boolean result, String path) {
        Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDevicePreview");
        intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
        intent.putExtra("com.DXGTech.SeeingCloud.OperationResult", result);
        intent.putExtra("com.DXGTech.SeeingCloud.path", path);
        context.sendBroadcast(intent);
    }

    /**
     * The route is fixed by the wrapper argument at the start. A null argument means HTTP download
     * for the whole run, and a non-null one means the proxy route, even after the field is
     * replaced.
     */
    private void doJob(ITcpBufferWrapper wrapper) {

        Log.i(TAG, "GetDevicePreviewFromCloudTask start, srcId=" + srcId);

        RandomAccessFile f = null;
        String path = getImagePath(srcId);
        while (!stop) {
            StatisticUtils.setTime(srcId, OperationType.UpdateCameraThumbnail, OperationStep.Step1,
                    String.format("via full relay, srcId=[%s]", srcId));
            long start = System.currentTimeMillis();
            boolean res = false;
            try {

                if (null == wrapper) {
                    FileDowner downer = new FileDowner(url, 0, new File(path), null, callback);
                    Log.i(TAG, "GetDevicePreviewFromCloudTask downloadurl: " + url);
                    res = downer.start();

                } else {
                    Log.i(TAG, "GetDevicePreviewFromCloudTask vvvvvv: " + url);
                    byte[] thumbnail = null;
                    // Reads through the field, which may hold a proxy reopened on an earlier pass
                    // rather than the argument.
                    synchronized (tcpWrapper) {
                        thumbnail = tcpWrapper.getThumbnail();
                    }
                    if (null != thumbnail) {
                        File file = new File(path);
                        f = new RandomAccessFile(file, "rw");
                        try {
                            f.write(thumbnail);
                            // setLength trims leftover bytes when the new image is smaller; e.g. a
                            // 3000-byte thumbnail written over a 5000-byte old file leaves exactly
                            // 3000 bytes.
                            f.setLength(thumbnail.length);
                            res = true;
                        } finally {
                            f.close();
                        }
                    } else {
                        // With no thumbnail available, the old proxy is closed and a new one is
                        // opened for the next pass; this pass is reported as a failure.
                        if (null != tcpWrapper) {
                            tcpWrapper.close(false);
                        }
                        tcpWrapper = TcpBufferManager.getTcpProxy(
                                TcpBufferCallbackUtils.formatCamera(context, mCameraInfo), false,
                                "GetDevicePreviewFromCloudTask");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (res) {
                    Log.i(TAG, "GetDevicePreviewFromCloudTask success, srcId=" + srcId);
                } else {
                    Log.e(TAG, "GetDevicePreviewFromCloudTask failed , srcId=" + srcId);
                }
                // Once stopped, no broadcast is sent, so listeners hear nothing about the
                // interrupted attempt.
                if (!stop) {
                    broadcastResult(res, path);
                }
                StatisticUtils.setTime(srcId, OperationType.UpdateCameraThumbnail,
                        OperationStep.Step2,
                        String.format("via full relay, srcId=[%s]", srcId));
            }
            long now = System.currentTimeMillis();
            // sleep ..
            long tsleep = AppSetting.GetPreviewInternal - (now - start);
            if (tsleep > 0 && !stop) {
                try {
                    synchronized (lock) {
                        // A timed wait is used instead of sleep so that stop()'s notifyAll can end
                        // it early.
                        lock.wait(tsleep);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i(TAG, "GetDevicePreviewFromCloudTask stopped, srcId=" + srcId + "wrapper = " + wrapper);

    }

    /**
     * Creates the thumbnail directory and an empty file for key if they are missing, then returns
     * the absolute path. Any failure is printed and null is returned.
     */
    private String getImagePath(String key) {
        String name = null;
        try {
            File d = new File(SystemUtils.getPreviewThumbDirectory(context));
            if (!d.exists()) {
                d.mkdirs();
            }
            File f = new File(SystemUtils.getPreviewThumbPath(context, key));
            if (!f.exists()) {
                f.createNewFile();
            }
            name = f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public String getSrcId() {
        return srcId;
    }

    @Override
    public String getThumbUrl() {
        return url;
    }

    @Override
    public void preRun() {
        XLog.e(TAG, "Pre Run the thumbnail task " + srcId);
        // Clears a stop left over from an earlier run so the loop in doJob executes again.
        stop = false;
    }

    @Override
    public void run() {
        try {
            // The proxy is opened here only when both flags are set.
            if (TcpBufferManager.Flag_FullLongLine && TcpBufferManager.Flag_ThumbLongLine) {
                tcpWrapper = TcpBufferManager.getTcpProxy(
                        TcpBufferCallbackUtils.formatCamera(context, mCameraInfo), false,
                        "GetDevicePreviewFromCloudTask");
            }
            doJob(tcpWrapper);
        } finally {
            // Closes the proxy that is current at exit, including one reopened inside doJob.
            if (null != tcpWrapper) {
                tcpWrapper.close(false);
            }
        }
    }

    @Override
    public void stop() {
        // The flag is set before the notify, so the woken loop sees it and exits instead of
        // starting another attempt.
        stop = true;
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
