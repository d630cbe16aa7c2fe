/*
 * Sends the set-preview-total-number command to one peer and reports the outcome as a broadcast.
 * start wraps the exchange in a Runnable, which is posted to the handler when one was given and
 * otherwise run on a new thread. The runnable checks the source id, online state and wrapper. It
 * then creates an app object for the peer, sends a 4-byte command code, waits for a 4-byte reply
 * and compares that reply with the success code. On every exit, the finally block broadcasts the
 * result, destroys the app object and clears the fields, so each instance serves one run.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.util.ByteUtils;
import com.arcsoft.p2p.P2PWrapper;

public class SetPreviewTotalNumTask {
    private final String TAG = "SetPreviewTotalNumTask";

    Context context;

    Handler handler;
    P2PWrapper wrapper;
    String srcId;

    /**
     * context and handler may be null: a null handler means a new thread is used, and a null
     * context skips the result broadcast.
     */
    public SetPreviewTotalNumTask(Context context, Handler handler,
                                           String srcId,
                                           P2PWrapper wrapper) {
        this.context = context;
        this.handler = handler;
        this.wrapper = wrapper;
        this.srcId = srcId;
    }

    public void start() {
        Runnable execute = new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, TAG + " start");
                long appObjId = 0L;
                boolean bSetResult = false;
                try {
                    if (srcId == null) {
                        Log.e(TAG, TAG + " invalid srcId: null");
                        return;
                    }

                    // A null online map skips this check, so only a map that exists and lacks
                    // srcId stops the run.
                    if (P2pManager.onlinePeerIdMap != null) {
                        if (!P2pManager.onlinePeerIdMap.containsKey(srcId)) {
                            Log.i(TAG, String.format("%s failed: %s is offline", TAG, srcId));
                            return;
                        }
                    }

                    if (wrapper == null) {
                        Log.e(TAG, TAG + " invalid wrapper: null");
                        return;
                    }

                    appObjId = P2pManager.createAppObjBySrcId(srcId);

                    bSetResult = false;
                    int result = 0;
                    byte[] setPreviewTotalNumBuf = new byte[4];
                    //1812 为设置预览总数命令码
                    System.arraycopy(ByteUtils.intToBytes(1812),
                            0, setPreviewTotalNumBuf, 0, 4);

                    // A non-positive app object id counts as failure and short-circuits before
                    // SendData; the finally block still passes that id to destroyAppObj.
                    if (appObjId <= 0 || !wrapper.SendData(appObjId,
                            setPreviewTotalNumBuf, true)) {
                        Log.e(TAG, TAG + " send command failed:" + srcId);
                        bSetResult = false;
                        return;
                    }

                    Log.i(TAG, TAG + " send command OK:" + srcId);
                    // Blocks this thread until 4 bytes arrive or the 30000 timeout passes; a null
                    // buffer means no reply came.
                    byte[] getStreamStatusCmdCallbackBuf =
                            wrapper.RecvData(appObjId, 4, 30000);
                    if (getStreamStatusCmdCallbackBuf == null) {
                        Log.e(TAG, TAG + " command callback failed:" + srcId);
                        bSetResult = false;
                        return;
                    }

                    Log.i(TAG, TAG + " command callback OK:" + srcId);

                    // The reply is read as an unsigned 32-bit value and narrowed to int for the
                    // comparison.
                    result = (int) ByteUtils.bytesToUint32(getStreamStatusCmdCallbackBuf);
                    //34580 表示设置成功
                    if (result != 34580) {
                        Log.e(TAG, TAG + " failed:" + srcId);
                        bSetResult = false;
                    } else {
                        Log.i(TAG, TAG + " success:" + srcId);
                        bSetResult = true;
                    }
                } catch (Exception error) {
                    Log.e(TAG, TAG + " unknown error: " + error.getMessage());
                    error.printStackTrace();
                } finally {
                    // Runs after the early returns too, so listeners always get a broadcast when a
                    // context exists, with ConfigResult false unless the reply matched.
                    if (context != null) {
                        Intent intent = new Intent("com.DXGTech.SeeingCloud.ResetPreviewNum");
                        intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
                        intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", bSetResult);
                        context.sendBroadcast(intent);
                    }
                    P2pManager.destroyAppObj(appObjId);
                    if (bSetResult) {
                        Log.i(TAG, TAG + " ended: " + srcId);
                    } else {
                        Log.e(TAG, TAG + " ended: " + srcId);
                    }
                    // With the fields cleared, a second start on this instance stops on the null
                    // srcId and sends no broadcast.
                    context = null;
                    handler = null;
                    wrapper = null;
                    srcId = null;
                }
            }
        };
        if (handler != null) {
            handler.post(execute);
        } else {
            Thread thread = new Thread(execute);
            thread.start();
        }
    }
}
