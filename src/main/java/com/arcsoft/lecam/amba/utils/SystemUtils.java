package com.arcsoft.lecam.amba.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.arcsoft.homelink.StoragePaths;
import com.arcsoft.lecam.amba.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * System helpers shared by the screens: toasts, the keyboard, phone or tablet, native libraries,
 * device identity and the app's file locations.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";
    /**
     * Read and set only inside the synchronized ensureLoadP2pLibs.
     */
    private static boolean p2pLibsLoaded = false;

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** The platform's API level. */
    public static int getVersionNO() {
        return Build.VERSION.SDK_INT;
    }

    /** Hides the soft keyboard from the given view; a null view is ignored. */
    public static void hideSoftKeyboard(Context context, View view) {
        // A null context is ignored as well as a null view.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A screen narrower than 600dp on its smallest side takes the phone UI, a larger one the tablet UI. */
    public static boolean isPhone(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // A 360dp-wide phone gives true; an 800dp tablet gives false.
        return config.smallestScreenWidthDp < 600;
    }

    /**
     * Loads a native library. Where it is absent the error is logged and the caller goes on, so the
     * classes that load it still load.
     */
    public static void loadLibrary(String name) {
        try {
            // The name carries no "lib" prefix or ".so" suffix: "p2pssl" loads libp2pssl.so.
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "native library " + name + " not loaded: " + e.getMessage());
        }
    }

    /** Loads the P2P engine's libraries once. */
    public static synchronized void ensureLoadP2pLibs() {
        // The flag is set even when a load failed, so a failure is logged once and never retried.
        if (!p2pLibsLoaded) {
            loadLibrary("p2pcrypto");
            loadLibrary("p2pssl");
            loadLibrary("P2PWrapper");
            p2pLibsLoaded = true;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The default locale as language_COUNTRY, for example de_DE. */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static int getSurfacePixelFormat() {
        return PixelFormat.RGBA_8888;
    }

    /** Where camera preview thumbnails are kept; the cache cleaner empties the same folder. */
    public static String getPreviewThumbDirectory(Context context) {
        return StoragePaths.getThumbIconDir();
    }

    public static String getPreviewThumbPath(Context context, String key) {
        // The key is the bare file name; ".jpg" is appended here, so keys must not carry it.
        return getPreviewThumbDirectory(context) + key + ".jpg";
    }

    /** Where recordings made in live view are saved, beside the snapshots. */
    public static String getRecordDirectory(Context context) {
        // The folder is named after the app's label, so renaming the app moves new recordings
        // elsewhere. The result ends in a separator.
        return Environment.getExternalStorageDirectory() + File.separator + getAppName(context)
                + File.separator + "Record" + File.separator;
    }

    /** The Wi-Fi MAC address without separators, upper case; empty when there is none. */
    public static String getLocalMacAddress(Context context) {
        // "aa:bb:cc:dd:ee:ff" gives "AABBCCDDEEFF". Locale.US keeps upper-casing the same on every
        // phone language.
        return getLocalMacAddressForUPNS(context).replace(":", "").toUpperCase(Locale.US);
    }

    /** The Wi-Fi MAC address as the system gives it, with colons; empty when there is none. */
    public static String getLocalMacAddressForUPNS(Context context) {
        // Taken from the application context, so the manager holds on to no screen.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** Writes text to a file, replacing it or appending to it. */
    public static void writeStringToLocal(String path, String content, boolean append) {
        try {
            // Always written as UTF-8, not the platform default charset.
            Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
            try {
                writer.write(content);
            } finally {
                // Closed in finally, so the file is released even when the write fails.
                writer.close();
            }
        } catch (IOException e) {
            // Failures are only logged; the caller is not told the write failed.
            Log.e(TAG, "write " + path + " failed: " + e.getMessage());
        }
    }

    /**
     * Closes every screen that listens for the close broadcast and starts the login again, as
     * after the camera's network changed.
     */
    public static void startRestartLoginAndDestroyAllActivities(Activity activity) {
        // Sent first, so the screens listening for this action close before the login opens.
        activity.sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));
        Intent intent = new Intent();
        intent.setClassName(activity, "com.arcsoft.lecam.amba.LoginActivity");
        // NEW_TASK and CLEAR_TOP let an already running LoginActivity be brought forward with the
        // screens above it removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
