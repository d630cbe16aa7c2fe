/*
 * Logs out of P2P on a handler thread or a new thread, acting only when the shared
 * P2pManager.p2pStatus is 3. It sets the status to 4 around the wrapper's Logout call and to 1
 * afterwards, and records start and end times through StatisticUtils. It broadcasts completion
 * unless another logout is already running.
 */
package com.arcsoft.lecam.amba.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.p2p.P2PWrapper;

public class LogoutTask {
    final String TAG = LogoutTask.class.getSimpleName();
    Context context;
    P2PWrapper wrapper;
    private Handler handler;

    public LogoutTask(Context context, Handler handler, P2PWrapper wrapper) {
        this.context = context;
        this.handler = handler;
        this.wrapper = wrapper;
    }

    /**
     * Logs the caller's stack, then schedules the logout; the work and the broadcast happen later
     * on the chosen thread.
     */
    public void start() {
        try {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            if (stacks != null) {
                StringBuilder stackInfo = new StringBuilder();
                stackInfo.append("P2pLogoutStack:");
                StackTraceElement element;
                for (StackTraceElement stack : stacks) {
                    element = stack;
                    stackInfo.append(String.format("\n    %s, %s, %s", element.getClassName(), element.getFileName(), element.getLineNumber()));
                }
                Log.d(TAG, stackInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Cleared only when status 4 shows another logout in progress, leaving the
                // broadcast to that logout.
                boolean needSendBroadcast = true;
                StatisticUtils.setTime(OperationType.P2pLogout, StatisticUtils.OperationStep.Step1);
                Log.i(TAG, "LogoutTask start");
                try {
                    if (wrapper == null) {
                        Log.i(TAG, "LogoutTask invalid args");
                    } else if (P2pManager.p2pStatus != 3) {
                        Log.i(TAG, "LogoutTask error status: " + P2pManager.p2pStatus);
                        // a logout already in progress will broadcast on its own
                        if (P2pManager.p2pStatus == 4) {
                            needSendBroadcast = false;
                        }
                    } else {
                        Log.i(TAG, "LogoutTask processing logout");
                        // Status 4 is set before the blocking Logout call, so tasks started
                        // meanwhile see it and send no broadcast of their own.
                        P2pManager.p2pStatus = 4;
                        wrapper.Logout(false);
                        P2pManager.p2pStatus = 1;
                        Log.i(TAG, "LogoutTask success");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "LogoutTask unknown error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    Log.i(TAG, "LogoutTask completed");
                    Intent logoutCompleted = new Intent("com.DXGTech.SeeingCloud.logoutcompleted");
                    // A null context skips only the broadcast; the end time is still recorded
                    // below.
                    if (needSendBroadcast && context != null) {
                        context.sendBroadcast(logoutCompleted);
                    }
                    StatisticUtils.setTime(OperationType.P2pLogout, OperationStep.Step2);
                }
            }
        };
        if (handler != null) {
            handler.post(r);
        } else {
            Thread thread = new Thread(r);
            thread.start();
        }
    }
}
