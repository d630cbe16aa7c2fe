/*
 * Keeps the last lifecycle state reported for each activity in a static concurrent map, keyed by a
 * class-name string. Callers report each lifecycle callback through setActivityStatus, and
 * getActivityStatus or isActivityShown read the latest state back; a destroy report drops the
 * entry.
 */
package com.arcsoft.lecam.amba.utils;

import com.arcsoft.lecam.amba.Log;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityStatusUtils {

    private final static String TAG = ActivityStatusUtils.class.getSimpleName();
    /**
     * Raw map from class name to ActivityStatus; ConcurrentHashMap rejects null keys, so a null
     * class_name throws in get, put or remove.
     */
    private static final ConcurrentHashMap mActivityList = new ConcurrentHashMap();

    public static ActivityStatus getActivityStatus(String class_name) {
        ActivityStatus activityStatus = (ActivityStatus) mActivityList.get(class_name);
        Log.i(TAG, String.format("%s status: %s", class_name, activityStatus));
        return activityStatus;
    }

    /**
     * True only when the last recorded state is OnResume; a paused, destroyed or never-reported
     * activity gives false.
     */
    public static boolean isActivityShown(String class_name) {
        return getActivityStatus(class_name) == ActivityStatus.Status_OnResume;
    }

    public static void setActivityStatus(String class_name, ActivityStatus activityStatus) {
        Log.i(TAG, String.format("setActivityStatus: %s, %s", class_name, activityStatus));

        // Switching on a null status throws NullPointerException. OnDestroy removes the entry, so
        // later lookups return null rather than a stale state.
        switch (activityStatus) {
            case Status_OnCreate:
            case Status_OnStart:
            case Status_OnResume:
            case Status_OnPause:
            case Status_OnStop:
                mActivityList.put(class_name, activityStatus);
                break;
            case Status_OnDestroy:
                mActivityList.remove(class_name);
                break;
            default:
                break;
        }
    }

    public enum ActivityStatus {
        Status_OnCreate, Status_OnStart, Status_OnResume, Status_OnPause, Status_OnStop, Status_OnDestroy

    }
}
