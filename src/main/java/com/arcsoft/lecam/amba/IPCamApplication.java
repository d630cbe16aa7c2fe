package com.arcsoft.lecam.amba;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.utils.NotificationUtils;
import com.arcsoft.p2p.P2PWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application: fills AppSetting's directories, loads the OEM keys and servers from raw/key, and
 * puts the cloud configuration where the P2P, UPNS and purchase engines read it; gives push
 * notifications their context and passes connectivity changes to NetworkManager.
 */
public class IPCamApplication extends Application {

    private static final String TAG = "IPCamApplication";
    private static Context sContext;
    private static boolean sStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // withSlash adds a trailing separator, so file names can be appended directly, as
        // AppWillStart does.
        AppSetting.AppFilesDir = withSlash(getFilesDir().getAbsolutePath());
        // The parent of the files dir is the app's private data directory.
        AppSetting.AppDataDir = withSlash(getFilesDir().getParent());
        AppSetting.AppCacheDir = withSlash(getCacheDir().getAbsolutePath());
        String libDir = getApplicationInfo().nativeLibraryDir;
        // If nativeLibraryDir is missing, "lib/" under the data directory is assumed.
        AppSetting.AppLibDir = libDir != null ? withSlash(libDir) : AppSetting.AppDataDir + "lib/";
        File external = getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the storage
        // root is used then.
        AppSetting.AppSDCardDir = withSlash(external != null ? external.getAbsolutePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath());
        AppSetting.oem.initData(this);
        NotificationUtils.setContext(this);
        // The system's connectivity changes reach the app as its NetworkStateChanged broadcast.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on every connectivity change and refreshes NetworkManager's shared flag.
                NetworkManager.updateNetworkState(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Called as the first screen opens: writes cloud.ini for this start. */
    public static void AppWillStart() {
        // Runs once per start. It also does nothing before onCreate has set the context.
        if (sStarted || sContext == null) {
            return;
        }
        InputStream in = sContext.getResources().openRawResource(AppSetting.oem.getCloudIniId());
        try {
            // FileOutputStream replaces any cloud.ini left from an earlier start.
            OutputStream out = new FileOutputStream(AppSetting.AppFilesDir + P2PWrapper.INI_FILE_NAME);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            // Only set after a complete write, so a failed copy is retried on the next call.
            sStarted = true;
        } catch (IOException e) {
            Log.e(TAG, "cloud.ini not written: " + e.getMessage());
        } finally {
            try {
                // A failure while closing the resource stream is ignored; the copy has already
                // finished or failed.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** Called as the app exits: the next start writes the configuration again. */
    public static void AppWillClose() {
        sStarted = false;
    }

    private static String withSlash(String path) {
        // Only appends the separator when it is missing, e.g. "/data/x" becomes "/data/x/", and
        // "/data/x/" stays as it is.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
