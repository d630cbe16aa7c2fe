/*
 * Asks one peer device, identified by srcId, to clear its account over a P2P session, then reports
 * the result. run() gives up early when srcId or the wrapper is null, and counts a peer missing
 * from the online map as already cleared. Otherwise it opens a session, sends a 4-byte command,
 * waits up to 60 s for a 4-byte reply and sets success only when the reply matches the expected
 * value. The finally block destroys the session, copies success into mSucFlag and, when a context
 * exists, broadcasts srcId with the result. start() runs the work on the given handler's thread or
 * on a new thread.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class ClearAccountTask implements Runnable
{
    private final String TAG = "ClearAccountTask";

    private Handler handler;
    private Context context;
    private P2PWrapper wrapper;

    private String srcId;
    private long session;

    /**
     * Public copy of success, written only in the finally block of run(), so it reads false until
     * run() has finished.
     */
    public boolean mSucFlag;

    public ClearAccountTask(Context context, Handler handler, P2PWrapper wrapper, String srcId)
    {
        this.mSucFlag = false;
        this.context = context;
        this.handler = handler;
        this.wrapper = wrapper;
        this.srcId = srcId;
        // success is declared at the end of the class and reset here for each new task.
        this.success = false;
        this.session = 0;
    }
    
    @Override
    public void run()
    {
        Log.i(TAG, "ClearAccountTask start");
        
        try
        {
            if (null == this.srcId)
            {
                XLog.e(TAG, "ClearAccountTask invalid srcId: null");
                return;
            }

            // The offline check applies only when the map exists; with a null map the task goes on
            // to contact the peer.
            if (null != P2pManager.onlinePeerIdMap && !P2pManager.onlinePeerIdMap.containsKey(this.srcId))
            {
                XLog.i(TAG, String.format("ClearAccountTask success: %s is offline", this.srcId));
                this.success = true;
                return;
            }

            if (null == this.wrapper)
            {
                XLog.e(TAG, "ClearAccountTask invalid wrapper: null");
                return;
            }

            StatisticUtils.setTime(OperationType.DeleteCamera, OperationStep.Step3);

            // A session of zero or less is treated as a send failure by the check below, and the
            // session is still passed to destroyAppObj in finally.
            session = P2pManager.createAppObjBySrcId(srcId);

            byte[] command = new byte[4];
            // intToBytes must return at least 4 bytes, because exactly 4 are copied into the
            // command buffer.
            System.arraycopy(ByteUtils.intToBytes(2304), 0, command, 0, 4);
            if (session > 0 && wrapper.SendData(session, command, true))
            {
                XLog.i(TAG, "ClearAccountTask send command OK:" + this.srcId);
                // Blocks for up to 60000 ms waiting for a 4-byte reply; a null result is reported
                // as a failed callback.
                command = wrapper.RecvData(session, 4, 60 * 1000);
                if (null != command)
                {
                    XLog.i(TAG, "ClearAccountTask command callback OK:" + this.srcId);
                    // Reads the reply as an unsigned 32-bit value, then narrows it to int for the
                    // comparison below.
                    int res = (int) ByteUtils.bytesToUint32(command);
                    StatisticUtils.setTime(OperationType.DeleteCamera, OperationStep.Step4);
                    if (0x8900 == res)
                    { // delete OK
                        XLog.i(TAG, "ClearAccountTask success:" + this.srcId);
                        this.success = true;
                    }
                    else
                    {
                        XLog.e(TAG, "ClearAccountTask failed:" + this.srcId);
                    }
                }
                else
                {
                    XLog.e(TAG, "ClearAccountTask command callback failed:" + this.srcId);
                }
            }
            else
            {
                XLog.e(TAG, "ClearAccountTask send command failed:" + this.srcId);
            }
        }
        catch (Exception e)
        {
            XLog.e(TAG, "ClearAccountTask unknown error: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including the early returns, where session is still 0.
            P2pManager.destroyAppObj(session);
            mSucFlag = this.success;
            if (this.success) {
                XLog.i(TAG, "ClearAccountTask ended: " + this.srcId);
            } else {
                XLog.e(TAG, "ClearAccountTask ended: " + this.srcId);
            }
            if (null != context) {
                // Sent on every outcome; the early returns for a null srcId or wrapper broadcast
                // false, and the offline case broadcasts true.
                Intent intent = new Intent("com.DXGTech.SeeingCloud.ClearAccount");
                intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
                intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", this.success);
                context.sendBroadcast(intent);
            }
        }
    }
    
    public void start()
    {
        if (null != this.handler)
        {
            // With a handler, run() executes on that handler's thread, which is then held for the
            // whole receive wait.
            this.handler.post(this);
        }
        else
        {
            new Thread(this).start();
        }
    }

    private boolean success = false;
}
