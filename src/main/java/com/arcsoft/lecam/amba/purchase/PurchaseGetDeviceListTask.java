/*
 * Runs a device list query and discards its result. It runs on the given Handler's thread, or on a
 * new thread when no Handler is given; exceptions are logged and swallowed.
 */
package com.arcsoft.lecam.amba.purchase;

import android.os.Handler;

import com.arcsoft.lecam.amba.Log;

public class PurchaseGetDeviceListTask
{
    String TAG = "PurchaseGetDeviceListTash";
    private Handler handler;
    public PurchaseGetDeviceListTask(Handler handler)
    {
        this.handler = handler;
    }

    public void start()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.i(TAG, "PurchaseGetDeviceListTask start");
                    PurchaseManager.getDeviceInfoList(true);
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "PurchaseGetDeviceListTask unknown error: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        };
        if(handler != null)
        {
            // The runnable is only queued here, so start() returns before the query runs.
            handler.post(runnable);
        }
        else
        {
            Thread t = new Thread(runnable);
            t.start();
        }

    }
}
