/*
 * Tracks whether the device has a usable data connection: a connected Wi-Fi network, or a
 * connected, non-roaming mobile network of one of the listed subtypes. init sets the cached flag
 * without telling anyone. updateNetworkState re-reads the live state under a lock. Only when that
 * state differs from the cached flag does it store the new value, send a broadcast intent carrying
 * it, and then call each registered listener.
 */
package com.arcsoft.lecam.amba.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.arcsoft.lecam.amba.Log;

import java.util.HashMap;
import java.util.Iterator;

public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();
    /**
     * Guards only the compare-and-update step; listener callbacks run after it is released and
     * read the static flag as it is at that moment.
     */
    private static Object lock = new Object();
    /**
     * Starts as true, so isNetworkConnected() reports connected until init or updateNetworkState
     * has checked the real state.
     */
    private static boolean isNetworkConnected = true;
    /**
     * Listeners are the keys of this map and the values are always null, so adding the same
     * listener twice keeps one entry.
     */
    private static HashMap sListeners = new HashMap();

    public interface INetworkStatusListener {
        public void onNetworkStatusChanged(boolean isConnected);
    }

    public static void addListener(INetworkStatusListener listener) {
        sListeners.put(listener, null);
    }

    public static void init(Context context) {
        isNetworkConnected = isWiFiActive(context) || is3GActive(context);
    }

    public static boolean is3GActive(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result, as on a device without a mobile network, leaves the result false.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            boolean is3GNetwork = false;
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    is3GNetwork = true;
                    break;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // For example, a connected LTE network while roaming still counts as not connected, as
            // does any subtype not listed above.
            isConnected = is3GNetwork && !telephonyManager.isNetworkRoaming() && networkInfo.isConnected();
        }
        return isConnected;
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    public static boolean isWiFiActive(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) return false;
        return networkInfo.isConnected();
    }

    private static void notifyNetworkChanged(Context context, boolean isNetworkConnected) {
        Log.i(TAG, "notifyNetworkChanged: " + isNetworkConnected);
        // Stored before the broadcast is sent, so a receiver calling isNetworkConnected() sees the
        // new value.
        NetworkManager.isNetworkConnected = isNetworkConnected;
        Intent intent = new Intent("com.DXGTech.SeeingCloud.NetworkStateChanged");
        intent.putExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", NetworkManager.isNetworkConnected);
        context.sendBroadcast(intent);
    }

    public static void removeListener(INetworkStatusListener listener) {
        sListeners.remove(listener);
    }

    public static void updateNetworkState(Context context) {
        // Cleared on both unchanged branches, so listeners are called only after a change from
        // connected to disconnected or back.
        boolean isNetworkChanged = true;
        try {
            synchronized (lock) {
                if (isWiFiActive(context) || is3GActive(context)) {
                    Log.i(TAG, "network real state: true");
                    if (isNetworkConnected) {
                        Log.i(TAG, "skipped");
                        isNetworkChanged = false;
                    } else {
                        notifyNetworkChanged(context, true);
                    }
                } else {
                    Log.i(TAG, "network real state: false");
                    if (isNetworkConnected) {
                        notifyNetworkChanged(context, false);
                    } else {
                        Log.i(TAG, "skipped");
                        isNetworkChanged = false;
                    }
                }
            }
            if (isNetworkChanged) {
                Iterator entries = sListeners.keySet().iterator();
                while (entries.hasNext()) {
                    ((INetworkStatusListener) entries.next()).onNetworkStatusChanged(isNetworkConnected);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener, ends the loop here, so later
            // listeners are not called for this change.
            e.printStackTrace();
        }
    }
}
