/*
 * Polls for a device's info by did on a background thread, retrying every 500 ms until it arrives
 * or cancel() is called, then hands the result to a callback. Each start() spawns a new thread,
 * and the cancel flag is the only state that the caller and that thread share. The callback runs
 * on the worker thread, at most once per start(), and is skipped if cancel was set before the loop
 * finished.
 */
package com.arcsoft.lecam.amba.purchase;

import android.os.SystemClock;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;

public class CheckDvrPlanTask
{
    String did;
    CheckDvrPlanTaskCallback callback;

    public interface CheckDvrPlanTaskCallback
    {
        void onCompleted(DeviceInfo deviceInfo);
    }

    static final String TAG = CheckDvrPlanTask.class.getSimpleName();

    /**
     * Read by the polling loop and again in the finally block; setting it after the callback has
     * run changes nothing.
     */
    boolean cancel = false;

    public CheckDvrPlanTask(String did, CheckDvrPlanTaskCallback callback)
    {
        this.did = did;
        this.callback = callback;
    }

    public void cancel()
    {
        Log.i(TAG, "set to canceled");
        cancel = true;
    }

    public void start()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                DeviceInfo deviceInfo = null;

                Log.i(TAG, "CheckDvrPlanTask start: " + did);
                try
                {
                    // Poll until the device info is available or the task is canceled
                    while (!cancel && deviceInfo == null)
                    {
                        Log.i(TAG, "CheckDvrPlanTask start to get DeviceInfo: " + did);
                        // A null result leads to another round after a 500 ms sleep, while any
                        // exception ends the polling.
                        deviceInfo = PurchaseManager.getDeviceInfoByDid(did, true);
                        if (deviceInfo == null)
                        {
                            SystemClock.sleep(500);
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "CheckDvrPlan occur unexpected error: " + ex.getMessage());
                    ex.printStackTrace();
                }
                finally
                {
                    // Reached both on normal exit and after an exception; after an exception
                    // deviceInfo is still null, so the callback receives null.
                    if (!cancel)
                    {
                        if(callback != null)
                        {
                            Log.i(TAG, "CheckDvrPlan invoke callback");
                            try
                            {
                                callback.onCompleted(deviceInfo);
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, "Occur unexpected error while execute callback: " + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            Log.i(TAG, "CheckDvrPlan have not been set callback");
                        }
                    }
                    else
                    {
                        Log.i(TAG, "CheckDvrPlan has been canceled.");
                    }
                }
            }
        };
        new Thread(runnable, TAG).start();
    }
}
