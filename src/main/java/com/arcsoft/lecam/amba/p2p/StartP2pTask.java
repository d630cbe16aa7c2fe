/*
 * Starts the native P2P stack on a thread named StartP2pTaskThread. It gets the P2PWrapper
 * instance with a new P2pCallback, sets its log mode, and calls StartP2P with the cloud.ini path
 * under AppSetting.AppFilesDir and the OEM product key. Only a return of 0 hands the wrapper to
 * P2pManager and moves the status to 1; a non-zero code sets it to -1.
 */
package com.arcsoft.lecam.amba.p2p;

import android.content.Context;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.p2p.P2PWrapper;

public class StartP2pTask {


    static final String TAG = StartP2pTask.class.getSimpleName();
    /**
     * Read once when the class initializes, so a later change of the OEM setting is not seen.
     */
    static final String PRODUCTKEY = AppSetting.oem.getProductKey();

    boolean enableLog;
    Context context;

    public StartP2pTask(Context context, boolean enableLog) {
        this.context = context;
        this.enableLog = enableLog;
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                Log.i(StartP2pTask.TAG, "StartP2pTask start");
                try {
                    // Repeats what P2pManager.startP2p already did. P2pInitialization only fills
                    // missing collections, so listeners added in the meantime are kept.
                    P2pManager.p2pStatus = P2pManager.P2P_STATUS_STARTING_P2P;
                    P2pManager.P2pInitialization();

                    // Status is 0 until StartP2P succeeds; a thrown exception sets it to -1,
                    // so startP2p may be tried again.
                    P2PWrapper p2PWrapper = P2PWrapper.getInstance(new P2pCallback());
                    p2PWrapper.SetLogMode(enableLog, enableLog);
                    Log.i(StartP2pTask.TAG, "StartP2pTask starting p2p");

                    // AppFilesDir is joined to the file name directly, so it must end with a path
                    // separator.
                    int startResult = p2PWrapper.StartP2P(AppSetting.AppFilesDir
                            + "cloud.ini", PRODUCTKEY, context, 1);
                    if (startResult != 0) {
                        Log.e(StartP2pTask.TAG, "StartP2pTask start p2p failed: " + startResult);
                        P2pManager.p2pStatus = P2pManager.P2P_STATUS_UNINIT;

                    } else {
                        Log.i(StartP2pTask.TAG, "StartP2pTask start p2p success");
                        p2PWrapper.HideOtherProductNode(true);
                        P2pManager.setP2pWrapper(p2PWrapper);
                        P2pManager.p2pStatus = P2pManager.P2P_STATUS_INITED;
                    }
                } catch (Exception e) {
                    Log.e(StartP2pTask.TAG, "StartP2pTask occur unexpected exception: " + e.getMessage());
                    P2pManager.p2pStatus = P2pManager.P2P_STATUS_UNINIT;
                    e.printStackTrace();
                }

                Log.i(StartP2pTask.TAG, "StartP2pTask end");
            }
        }, "StartP2pTaskThread").start();
    }
}
