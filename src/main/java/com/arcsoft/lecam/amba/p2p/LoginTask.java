/*
 * Performs a P2P login on a handler thread or a new thread, coordinating with other tasks through
 * the shared P2pManager.p2pStatus. The runnable first waits in bounded polls for any logout or
 * uninit to finish. If it has no wrapper, it starts P2P and fetches one. It then uses token login
 * with account fallback, or plain account login. Its finally block moves the status to a result
 * state and broadcasts the result code and an ignore flag, so listeners learn the outcome even on
 * failure or exception.
 */
package com.arcsoft.lecam.amba.p2p;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;
import com.arcsoft.p2p.P2PWrapper;

public class LoginTask {
    final String TAG = LoginTask.class.getSimpleName();
    /**
     * Each wait loop below polls at most 200 times at 100 ms intervals, so one phase waits up to
     * about 20 seconds and then moves on whatever the status is.
     */
    private final int MaxCheckTimes = 200;
    private final int CheckInterval = 100;
    Context context;
    P2PWrapper wrapper;
    String account;
    String password;
    String token;
    private Handler handler;
    private String mUnifiedID;

    public LoginTask(
            Context context,
            Handler handler,
            P2PWrapper wrapper,
            String token,
            String account,
            String password,
            String unifiedID) {
        this.context = context;
        this.handler = handler;
        this.wrapper = wrapper;
        this.token = token;
        this.account = account;
        this.password = password;
        this.mUnifiedID = unifiedID;
    }

    /**
     * Uses mode 2 with the unified ID when one is set, otherwise mode 1 with the account name; the
     * same selfAppId fills all three ID arguments. If the wrapper throws, -20 is returned, and
     * run() treats that as a failed login.
     */
    final int loginViaAccount(String selfAppId) {
        Log.i(TAG, "login via account start");
        int resultCode = -20;
        try {
            Log.i(TAG, String.format("login start: %s, %s, %s, %s", account, "***", selfAppId, mUnifiedID));
            if (!TextUtils.isEmpty(mUnifiedID)) {
                resultCode = wrapper.Login(2, mUnifiedID, password, selfAppId, selfAppId, selfAppId);
            } else {
                resultCode = wrapper.Login(1, account, password, selfAppId, selfAppId, selfAppId);
            }
            Log.i(TAG, "login end");
        } catch (Exception e) {
            Log.e(TAG, "login via accout occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            Log.i(TAG, "login via account end, result: " + resultCode);
        }
        return resultCode;
    }

    /**
     * Chooses mode 2 or mode 1 the same way as account login. If the call throws, -20 is returned,
     * which is also the code that makes run() retry with account login, so an exception here also
     * leads to the fallback.
     */
    final int loginViaToken(String selfAppId) {
        Log.i(TAG, "login via token start");
        int resultCode = -20;
        try {
            Log.i(TAG, String.format("access token start: %s, %s, %s", "***", selfAppId, mUnifiedID));
            if (!TextUtils.isEmpty(mUnifiedID)) {
                resultCode = wrapper.AccessToken(2, mUnifiedID, token, selfAppId);
            } else {
                resultCode = wrapper.AccessToken(1, account, token, selfAppId);
            }
            Log.i(TAG, "access token end");
        } catch (Exception e) {
            Log.e(TAG, "login via token occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            Log.i(TAG, "login via token end, result: " + resultCode);
        }
        return resultCode;
    }

    /**
     * The login itself runs asynchronously; this method only logs its call stack and schedules the
     * runnable.
     */
    public void start() {
        // print login stack to find callers
        try {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            if (stacks != null) {
                StringBuilder stackInfo = new StringBuilder();
                stackInfo.append("P2pLoginStack:");
                for (StackTraceElement stack : stacks) {
                    stackInfo.append(String.format("\n    %s, %s, %s", stack.getClassName(), stack.getFileName(), stack.getLineNumber()));
                }
                Log.d(TAG, stackInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable loginTask = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "LoginTask start");
                // -100 stays as the result when no login call is made, for example after invalid
                // arguments or a wrong status.
                int resultCode = -100;
                // Set only when another login already holds the in-progress status. The finally
                // block then leaves the status as it is, and the broadcast carries the flag.
                boolean ignoreResult = false;
                try {
                    P2pManager.P2pInitialization();
                    // waiting for logout
                    if (P2pManager.p2pStatus == P2pManager.P2P_STATUS_OUT_PROCESSING) {
                        Log.i(TAG, "LoginTask waiting for logout");
                        int index = 0;
                        while (index < MaxCheckTimes && P2pManager.p2pStatus == P2pManager.P2P_STATUS_OUT_PROCESSING) {
                            index++;
                            SystemClock.sleep(CheckInterval);
                        }
                        Log.i(TAG, "LoginTask waiting for logout end");
                    }
                    if (P2pManager.p2pStatus == P2pManager.P2P_STATUS_UNINITING) {
                        Log.i(TAG, "LoginTask waiting for uninit");
                        int index = 0;
                        while (index < MaxCheckTimes && P2pManager.p2pStatus == P2pManager.P2P_STATUS_UNINITING) {
                            index ++;
                            SystemClock.sleep(CheckInterval);
                        }
                        // The old wrapper is dropped after an uninit, so the branch below starts
                        // P2P again and fetches a current wrapper from P2pManager.
                        wrapper = null;
                        Log.i(TAG, "LoginTask waiting for uninit end");
                    }
                    if (wrapper == null) {
                        Log.i(TAG, "LoginTask wrapper == null");
                        Log.i(TAG, "LoginTask current p2p status: " + P2pManager.p2pStatus);
                        // if p2p already start in progress, skip this step
                        if (P2pManager.p2pStatus != P2pManager.P2P_STATUS_STARTING_P2P) {
                            P2pManager.startP2p(context);
                        }
                        // wait for start completed
                        if (P2pManager.p2pStatus == P2pManager.P2P_STATUS_STARTING_P2P) {
                            Log.i(TAG, "LoginTask waiting for StartP2p start");
                            int index = 0;
                            while (index < MaxCheckTimes && P2pManager.p2pStatus == P2pManager.P2P_STATUS_STARTING_P2P) {
                                index++;
                                SystemClock.sleep(CheckInterval);
                            }
                            Log.i(TAG, "LoginTask waiting for StartP2p end");
                        }
                        // This may still be null if the start did not finish within the wait. In
                        // that case the invalid-args branch runs and the finally block sets the
                        // status to uninit.
                        wrapper = P2pManager.getP2pWrapper();
                    }
                    // A token stored through UserPasswordUtils replaces a missing one, so an empty
                    // token argument does not by itself force account login.
                    if (TextUtils.isEmpty(token)) {
                        token = UserPasswordUtils.getP2PToken(context);
                    }
                    // Login needs a wrapper and either a token or both account and password; for
                    // example, a token with an empty password is accepted.
                    if (wrapper == null || (TextUtils.isEmpty(token) && (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)))) {
                        // The password is written to the log only when it is empty; otherwise it
                        // is masked.
                        Log.e(TAG, String.format("LoginTask invalid args: %s, %s, %s", wrapper, account,
                                TextUtils.isEmpty(password) ? password : "***"));
                    } else if (P2pManager.p2pStatus != P2pManager.P2P_STATUS_INITED) {
                        Log.e(TAG, "LoginTask invalid p2p status:" + P2pManager.p2pStatus);
                        // Another task is mid-login, so this task marks its result as ignorable
                        // rather than resetting the status.
                        if (P2pManager.p2pStatus == P2pManager.P2P_STATUS_IN_PROCESSING) {
                            ignoreResult = true;
                        }
                    } else {
                        String selfAppId = P2pManager.getSelfP2pId(context);
                        if (TextUtils.isEmpty(selfAppId)) {
                            Log.e(TAG, "LoginTask invalid selfAppId:" + selfAppId);
                        } else {
                            // Claiming the in-progress status before the wrapper call makes
                            // concurrent tasks take the wrong-status branch instead of logging in
                            // a second time.
                            P2pManager.p2pStatus = P2pManager.P2P_STATUS_IN_PROCESSING;
                            SystemClock.sleep(500);

                            if (TextUtils.isEmpty(token)) {
                                resultCode = loginViaAccount(selfAppId);
                            } else {
                                resultCode = loginViaToken(selfAppId);
                                // token login failed, fall back to account login
                                if (resultCode == -20) {
                                    resultCode = loginViaAccount(selfAppId);
                                    // save lecam token
                                    if (resultCode == 0) {
                                        // The wrapper's token is saved only after a successful
                                        // fallback login. commit() writes it synchronously, before
                                        // the broadcast below is sent.
                                        String lecamToken = wrapper.GetToken();
                                        SharedPreferences preferences = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
                                        preferences.edit().putString("com.DXGTech.SeeingCloud.cloudtoken", lecamToken).commit();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "LoginTask unknown error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    Log.i(TAG, "LoginTask completed: " + resultCode);
                    // 0 marks logged in (3); any other failure with a wrapper returns to ready (1)
                    // unless another login is running, and without one to -1, so status never
                    // stays at 2 after this task's own login.
                    if (resultCode == 0) {
                        P2pManager.p2pStatus = P2pManager.P2P_STATUS_ONLINE;

                        // schedule the billing alarm when a purchase is pending
                        if (PurchaseUtils.isBillingPendingAtLeCamServer(context)) {
                            PurchaseUtils.setAlarm(context);
                        }
                    } else if (wrapper != null) {
                        if (!ignoreResult) {
                            P2pManager.p2pStatus = P2pManager.P2P_STATUS_INITED;
                        }
                    } else {
                        P2pManager.p2pStatus = P2pManager.P2P_STATUS_UNINIT;
                    }
                    // Sent on every path, including exceptions, with resultCode -100 when no login
                    // was attempted.
                    Intent loginCompleted = new Intent("com.DXGTech.SeeingCloud.logincompleted");
                    loginCompleted.putExtra("com.DXGTech.SeeingCloud.resultcode", resultCode);
                    loginCompleted.putExtra("com.DXGTech.SeeingCloud.ignoreresult", ignoreResult);
                    context.sendBroadcast(loginCompleted);
                }
            }
        };
        // With a handler, the runnable runs on that handler's thread and occupies it for the whole
        // login, including the waits and the 500 ms pause.
        if (this.handler != null) {
            this.handler.post(loginTask);
        } else {
            Thread thread = new Thread(loginTask);
            thread.start();
        }
    }
}
