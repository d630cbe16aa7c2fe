/*
 * Stores and reads four emergency contact strings (police number, fire number, and another
 * contact's number and name) in one private SharedPreferences file. Each string has a static
 * setter and getter, and one more method blanks them all. Every method first checks the
 * AppSetting.SUPPORTEMERGENCYCALL switch and a non-null Context. When either check fails, getters
 * return null and setters return false without touching storage. Setters write synchronously with
 * commit, so the next getter sees the saved value.
 */
package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.arcsoft.lecam.amba.AppSetting;

public class EmergencyContactUtils {

    /**
     * Name of the preferences file used by every method; the four keys below live in it, so
     * renaming it makes previously saved contacts unreachable.
     */
    private static final String CONTACT_INFO = "ContactInfo";
    private static final String CONTACT_NUM_POLICE = "ContactNumPolice";
    private static final String CONTACT_NUM_FIRE = "ContactNumFire";
    private static final String CONTACT_NUM_OTHER = "ContactNumOther";
    private static final String CONTACT_NAME_OTHER = "ContactNameOther";

    public static void clearAllData(Context context) {

        // Writes empty strings instead of removing the keys, so after this call each getter
        // returns "" rather than the null it gives for a key that was never set.
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Editor editor = preferences.edit();
                editor.putString(CONTACT_NUM_POLICE, "");
                editor.putString(CONTACT_NUM_FIRE, "");
                editor.putString(CONTACT_NUM_OTHER, "");
                editor.putString(CONTACT_NAME_OTHER, "");
                // The boolean from commit is not passed on, so callers cannot learn from this
                // method whether the blanking was persisted.
                editor.commit();
            }
        }
    }

    public static String getFireStationNum(Context context) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                // Null is the default here, so a null result covers three cases: the feature is
                // off, the context is null, or no fire number was ever stored.
                return preferences.getString(CONTACT_NUM_FIRE, null);
            }
        }
        // Same null as an unset key, so callers cannot tell a disabled feature from a missing
        // value.
        return null;
    }

    public static String getOtherContactName(Context context) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                return preferences.getString(CONTACT_NAME_OTHER, null);
            }
        }
        return null;
    }

    public static String getOtherContactNum(Context context) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                return preferences.getString(CONTACT_NUM_OTHER, null);
            }
        }
        return null;
    }

    public static String getPoliceStationNum(Context context) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                return preferences.getString(CONTACT_NUM_POLICE, null);
            }
        }
        return null;
    }

    public static boolean setFireStationNum(Context context, String fireNum) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Editor editor = preferences.edit();
                editor.putString(CONTACT_NUM_FIRE, fireNum);
                // commit blocks until the write is persisted and returns false if it failed; that
                // result goes straight back to the caller.
                return editor.commit();

            }
        }
        return false;
    }

    public static boolean setOtherContactName(Context context, String otherContactName) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Editor editor = preferences.edit();
                // Passing null stores nothing and removes the key, as putString does with a null
                // value, so the getter returns null again afterwards.
                editor.putString(CONTACT_NAME_OTHER, otherContactName);
                return editor.commit();
            }
        }
        return false;
    }

    public static boolean setOtherContactNum(Context context, String otherNum) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Editor editor = preferences.edit();
                editor.putString(CONTACT_NUM_OTHER, otherNum);
                return editor.commit();
            }
        }
        return false;
    }

    public static boolean setPoliceStationNum(Context context, String policeNum) {
        if (AppSetting.SUPPORTEMERGENCYCALL == true && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(CONTACT_INFO,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Editor editor = preferences.edit();
               
                editor.putString(CONTACT_NUM_POLICE, policeNum);
                return editor.commit();
            }
        }
        return false;
    }
}
