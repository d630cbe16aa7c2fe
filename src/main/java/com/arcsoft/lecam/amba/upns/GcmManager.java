package com.arcsoft.lecam.amba.upns;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * helper class for User Push Notification System
 */
public class GcmManager {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    /**
     * Created lazily by registerNewId and shared by all callers.
     */
    static GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    Context context;
    SharedPreferences prefs;

    private static boolean regIdChanged = false;
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
    /**
     * Default lifespan (7 days) of a registration until it is considered expired.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;
    
    private static final String TAG = GcmManager.class.getSimpleName();
    /**
     * Read once when the class loads. Later changes to the oem sender id are not seen.
     */
    private static String SENDER_ID = AppSetting.oem.getSendId();

    /**
     * Check the device to make sure it has the Google Play Services package;
     * throws an {@link UnsupportedOperationException} otherwise.
     */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            int apiLevel = Build.VERSION.SDK_INT;
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + apiLevel + ")");
        }
        
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(GMS_PACKAGE, 0);
        } catch (NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GMS_PACKAGE);
        }
    }
    
    /**
     * Check the device to make sure it has at least one google account, needed by gcm
     */
    public static void checkGoogleAccounts(Context context) {
        // On API 15 and later, no Google account is required and nothing is checked.
        if (SystemUtils.getVersionNO() < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            Account[] accounts = AccountManager.get(context)
                    .getAccountsByType("com.google");
            if (accounts == null || accounts.length <= 0) {
                throw new IllegalStateException("No Google account");
            }
            for (Account account : accounts) {
                Log.i(TAG, "account: " + account.name); 
            }
        }
    }
    
    /**
     * Check the manifest to make sure it sets the required permissions.
     */
    public static void checkManifest(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // For package "a.b" this is "a.b.permission.C2D_MESSAGE". The app itself must declare it.
        String permissionName = packageName + ".permission.C2D_MESSAGE";
        
        // Make sure the permission was defined
        try {
            pm.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
        } catch (NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission "
                    + permissionName);
        }
        
        PackageInfo receiversInfo;
        try {
            receiversInfo = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
        } catch (NameNotFoundException e) {
            throw new IllegalStateException("Could not get receivers for package " + packageName);
        }
        ActivityInfo[] receivers = receiversInfo.receivers;
        if (receivers == null || receivers.length == 0) {
            throw new IllegalStateException("No receiver for package " + packageName);
        }
        Log.v(TAG, "number of receivers for " + packageName + ": " + receivers.length);
        
        Set<String> allowedReceivers = new HashSet<String>();
        for (ActivityInfo receiver : receivers) {
            if ("com.google.android.c2dm.permission.SEND".equals(receiver.permission)) {
                allowedReceivers.add(receiver.name);
            }
        }
        if (allowedReceivers.isEmpty()) {
            throw new IllegalStateException("No receiver allowed to receive "
                    + "com.google.android.c2dm.permission.SEND");
        }
        // Every receiver that handles RECEIVE must be protected by the SEND permission. A single
        // unprotected one fails the check.
        checkReceiver(context, allowedReceivers, "com.google.android.c2dm.intent.RECEIVE");
    }

    private static void checkReceiver(Context context, Set<String> allowedReceivers,
            String action) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = pm
                .queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
        if (receivers.isEmpty()) {
            throw new IllegalStateException("No receivers for action " + action);
        }
        Log.v(TAG, "Found " + receivers.size() + " receivers for action " + action);
        // make sure receivers match
        for (ResolveInfo receiver : receivers) {
            String name = receiver.activityInfo.name;
            if (!allowedReceivers.contains(name)) {
                throw new IllegalStateException("Receiver " + name + " is not set with permission "
                        + "com.google.android.c2dm.permission.SEND");
            }
        }
    }

    /**
     * @param context application's context.
     * @return application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The registration ID is persisted in shared preferences.
        return context.getSharedPreferences(GcmManager.PREFERENCES,Context.MODE_PRIVATE);
    }

    /**
     * Gets the current registration ID for application on GCM service, registering a new one
     * if none is stored, the app version changed or the registration expired.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (TextUtils.isEmpty(registrationId)) {
        	Log.v(TAG, "Registration not found in local.");
            registrationId = registerNewId(context);
            return registrationId;
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // When re-registration fails, "" is returned rather than the old id, and nothing is
        // stored. The next call tries again.
        if (registeredVersion != currentVersion || isRegistrationExpired(context)) {
            Log.v(TAG, "App version changed or registration expired.");
            registrationId = registerNewId(context);
        }
        return registrationId;
    }
    
    /**
     * @return registrationIdChanged
     */
	public static boolean isRegistrationChanged() {
		Log.i(TAG, "RegistrationChanged" + regIdChanged);
		return regIdChanged;
	}
	
    /**
     * Checks if the registration has expired.
     * <p>
     * To avoid the scenario where the device sends the registration to the server 
     * but the server loses it, the app re-registers after 
     * REGISTRATION_EXPIRY_TIME_MS.
     *
     * @return true if the registration has expired.
     */
    private static boolean isRegistrationExpired(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // checks if the information is not stale
        long expirationTime =prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * Registers the application with GCM servers.
     * <p>
     * Stores the registration ID and the app versionCode in the application's shared preferences.
     */
    private static String registerNewId(Context context) {
    	Log.i(TAG, "register new id start");
        String registration = "";
		try {
			if (gcm == null)
				gcm = GoogleCloudMessaging.getInstance(context);
	        registration = gcm.register(SENDER_ID);
	        // Stored only after register() returns. Any exception skips storing and leaves
	        // regIdChanged unchanged.
	        setRegistrationId(context, registration);
	        regIdChanged = true;  
	        
	        Log.i(TAG, "new registration id: " + registration);
		} catch (Exception e) {
			Log.w(TAG, "RegisterNewId occur unexpectd error: " + e.getMessage());
		}
         return registration;        
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private static void setRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.v(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // The version is saved with the id so getRegistrationId can detect an app update.
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // Set the registration expiry time.
        long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        Log.v(TAG, "Setting registration expiry time to " + new Timestamp(expirationTime));
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
        // commit() writes synchronously, so a following getRegistrationId in this process sees the
        // new values.
        editor.commit();
    }
    
    
}
