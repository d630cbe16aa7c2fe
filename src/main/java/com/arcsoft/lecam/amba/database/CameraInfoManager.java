package com.arcsoft.lecam.amba.database;

import android.content.Context;

import java.util.List;

/**
 * Manage all cameras' own information
 * process dynamic update
 */
public class CameraInfoManager {
    private static final String TAG=CameraInfoManager.class.getSimpleName();

    final Context mContext;
    /**
     * Every row written in one update carries this stamp. Rows for this user with any other stamp
     * are treated as expired and deleted.
     */
    final String mTimeStamp;//signature for this update time
    final String mUserName;//signature for user name(email)

    public CameraInfoManager(Context context)
    {
        mContext=context;
        mTimeStamp=String.valueOf(System.currentTimeMillis());//get current time
        // Falls back to "" when no user name is stored, so the rows are written and pruned under
        // an empty user.
        mUserName = mContext.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE)
                .getString("com.DXGTech.SeeingCloud.username", "");
    }

    /**
     * stop the manager
     */
    public void stop() {

        // Setting this flag has no effect on an update task that is already running.
        this.stopFlag=true;
    }

    private boolean stopFlag = false;

    /**
     * Update camera information table(content provider)
     * @param cameraInfos attached camera information
     */
    public void updateCameraDB(List cameraInfos)
    {
        new CameraInfoManager$1(this, cameraInfos).execute((Void[]) null);
    }

    /**
     * ADDNEW_INDEX is one above DEFAULT_INDEX. Presumably the add-new entry sorts after the
     * default-indexed cameras.
     */
    public static final int DEFAULT_INDEX=1000;
    public static final String INIT_CAMERALIST_COMPLETED="init.cameralist.completed";
    public static final int ADDNEW_INDEX=1001;

}
