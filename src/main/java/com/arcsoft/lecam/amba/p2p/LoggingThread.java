/*
 * Runs one background thread that, about once a second, logs the received-data length from
 * P2pCallback divided by 1000 as a KB/s figure. The static cancel flag and lock are shared by
 * callers and that thread: start() stops any earlier thread before launching a new one, and
 * cancel() ends the loop.
 */
package com.arcsoft.lecam.amba.p2p;

import com.arcsoft.lecam.amba.Log;

public class LoggingThread {
    private static final String LogTag = "CheckP2PSpeed";

    static boolean cancel = false;
    static Object lock = new Object();
    private static Thread thread = null;

    public static void cancel() {
        Log.d(LogTag, "cancel");
        // The flag is set before the wake-up, so the woken thread sees it at the loop test and
        // exits instead of waiting another second.
        cancel = true;
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start() {
        if (thread != null) {
            try {
                Log.d(LogTag, "interrupt the old thread");
                cancel();
                thread.interrupt();
                thread = null;
            } catch (Exception e) {
                Log.e(LogTag, "try to interrupt LoggingThread failed: " + e.getMessage());
                e.printStackTrace();
            }
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(LogTag, "========================>>");
                Log.d(LogTag, "start");
                double speed;
                while (!cancel) {
                    try {
                        synchronized (lock) {
                            // For example, a length of 25600 gives 25.6, which is logged as 25.60
                            // KB/s.
                            speed = P2pCallback.obtainRecvDataLength() / 1000.0;
                            Log.d(LogTag, String.format("Current P2P speed: %.2f KB/s", speed));
                            lock.wait(1000);
                        }
                    } catch (Exception e) {
                        Log.e(LogTag, "unknown exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                Log.d(LogTag, "stop");
                Log.d(LogTag, "<<========================");
            }
        }, "LoggingThread");
        // The flag is reset here because the cancel() call above left it true, and the new loop
        // would otherwise exit at once.
        cancel = false;
        thread.start();
    }
}
