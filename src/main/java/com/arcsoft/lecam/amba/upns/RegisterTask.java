/*
 * Registers this device with the UPNS push service on its own thread and retries until it succeeds
 * or is cancelled. It registers either with a registration id from GcmManager (push type 2) or
 * with the P2P peer id (push type 8). It shares static state with UPNSManager: it polls
 * cancelRegister, which logout and SubscribeAllTask set, and it writes UPNSStatus and, through the
 * register calls, deviceId. startThreadToRegister must clear cancelRegister and set Registering
 * before the thread starts.
 */
package com.arcsoft.lecam.amba.upns;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.GCMCheckUtils;

final class RegisterTask implements Runnable {
    final Context context;

    RegisterTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        Log.i(UPNSManager.TAG, "startThreadToRegister start");

        // This check is read once and picks the whole branch below, so setEnforceNonsupportGcm
        // later in this run does not switch paths.
        final boolean isSupportGCM = GCMCheckUtils.isSupportGCM(context);

        String registrationId = null;

        if (isSupportGCM) {

            // Allows up to six attempts. count goes from 0 to 5 across five failed tries, each
            // followed by a 200 ms sleep, and the sixth failure breaks out, so an empty id is
            // abandoned after about one second.
            int count = 0;

            do {
                if (UPNSManager.cancelRegister) {
                    Log.i(UPNSManager.TAG, "cancel to get registration id because user logout");
                    break;
                }

                registrationId = GcmManager.getRegistrationId(context);

                if (!TextUtils.isEmpty(registrationId)) {
                    break;
                }

                if(count < 5) {
                    count ++;
                } else {
                    break;
                }

                Log.i(UPNSManager.TAG, String.format("sleep and then retry to getRegistrationId, count=[%s]", count));

                SystemClock.sleep(200);

            } while (TextUtils.isEmpty(registrationId));
        }

        // A cancel during the id lookup skips registration entirely.
        if (UPNSManager.cancelRegister) {
            Log.i(UPNSManager.TAG, "cancelled, set to uninit.");
            UPNSManager.UPNSStatus = UPNSManager.UPNS_Status_Uninit;
        } else {

            if (!isSupportGCM) {

                // A stored id above zero means an earlier registration succeeded. -1 is returned
                // when nothing is stored or after clearUpnsDeviceId.
                UPNSManager.deviceId = UPNSManager.getUpnsDeviceId(context);

                do {

                    // The peer id may not be available yet, so this loop polls it once a second
                    // until it appears or registration is cancelled.
                    String fullPeerId = P2pManager.getSelfFullPeerId();

                    if (!TextUtils.isEmpty(fullPeerId)) {

                        if (UPNSManager.deviceId > 0) {
                            // With a known device id the server answer is not checked, and the
                            // status becomes Registered regardless.
                            UPNSManager.registerDeviceIgnoreResult(context, fullPeerId,
                                    8);
                            UPNSManager.UPNSStatus = UPNSManager.UPNS_Status_Registered;
                            break;
                        } else {

                            boolean ret = false;

                            // Retries each second until the server accepts or a logout sets
                            // cancelRegister (after logout registerDevice fails for good).
                            do {

                                ret = UPNSManager.registerDevice(context, fullPeerId,
                                        8);

                                if (!ret) {
                                    Log.i(UPNSManager.TAG, "sleep and then retry to registerDevice");
                                    SystemClock.sleep(1 * 1000);
                                }

                            } while (!ret && !UPNSManager.cancelRegister);

                            break;
                        }
                    } else {
                        Log.i(UPNSManager.TAG, "sleep and then retry to getSelfFullPeerId");
                        SystemClock.sleep(1 * 1000);
                    }
                } while (!UPNSManager.cancelRegister);

            } else {

                if (TextUtils.isEmpty(registrationId)) {

                    Log.i(UPNSManager.TAG, "getRegistrationId failed, setNonsupportGcm");

                    // GCM reported support but no id came back, so later checks are forced onto
                    // the non-GCM path. This run then registers with the peer id like a first-time
                    // non-GCM device, without the stored-id shortcut.
                    GCMCheckUtils.setEnforceNonsupportGcm();

                    do {

                        String fullPeerId = P2pManager.getSelfFullPeerId();

                        if (!TextUtils.isEmpty(fullPeerId)) {

                            boolean ret = false;

                            do {

                                ret = UPNSManager.registerDevice(context, fullPeerId,
                                        8);

                                if (!ret) {
                                    Log.i(UPNSManager.TAG, "sleep and then retry to registerDevice");
                                    SystemClock.sleep(1 * 1000);
                                }

                            } while (!ret && !UPNSManager.cancelRegister);

                            break;
                        } else {
                            Log.i(UPNSManager.TAG, "sleep and then retry to getSelfFullPeerId");
                            SystemClock.sleep(1 * 1000);
                        }
                    } while (!UPNSManager.cancelRegister);

                } else {

                    // A changed registration id is retried every 200 ms until the server accepts
                    // it or a cancel arrives. An unchanged id is re-sent once without checking the
                    // result.
                    boolean registrationChanged = GcmManager.isRegistrationChanged();

                    if (registrationChanged) {

                        do {

                            if (UPNSManager.cancelRegister) {
                                Log.i(UPNSManager.TAG, "cancel to register because user logout");
                                break;
                            }

                            boolean ret = UPNSManager.registerDevice(context, registrationId,
                                    2);

                            if (ret) {
                                break;
                            } else {
                                Log.i(UPNSManager.TAG, "sleep and then retry to registerDevice");
                                SystemClock.sleep(200);
                            }

                        } while (true);

                    } else {
                        UPNSManager.registerDeviceIgnoreResult(context, registrationId, 2);
                        UPNSManager.UPNSStatus = UPNSManager.UPNS_Status_Registered;
                    }
                }

            }
        }

        // Re-checked after all loops so that a cancel arriving during registration still leaves
        // the status Uninit, overriding the Registered or Inited status set by the register calls.
        if (UPNSManager.cancelRegister) {
            Log.i(UPNSManager.TAG, "cancelled, set to uninit.");
            UPNSManager.UPNSStatus = UPNSManager.UPNS_Status_Uninit;
        }

        Log.i(UPNSManager.TAG, "startThreadToRegister end");
    }

}
