/*
 * Handles incoming GCM broadcasts by asking GoogleCloudMessaging for the message type. For
 * ordinary messages it reads the title, content and device id extras. It posts a notification only
 * when the content is non-empty and both AppSetting notification toggles are on. Deleted,
 * send-error and unknown types are only logged. The result code is set to OK in every case.
 */
package com.arcsoft.lecam.amba.upns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.NotificationUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This class is used to receive GCM messages.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    
    /**
     * Handles a broadcast message from GCM and processes the type of intent received here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // A null type matches none of the constants, since equals on a constant returns false for
        // null, so it reaches the final branch.
        String messageType = gcm.getMessageType(intent);
        
        if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {
            // The extra keys must match the sender's payload; the content arrives under
            // "msgContext".
            String msgContent = intent.getStringExtra("msgContext");
            String did = intent.getStringExtra("DeviceID");
            String title = intent.getStringExtra("msgTitle");
            Log.v(TAG, String.format("onReceive: title=[%s], msg=[%s], deviceId=[%s]", title, msgContent, did));

            // upon msg with empty string, do not process.
            if (!TextUtils.isEmpty(msgContent)) {
                //check notification toggles
                if (AppSetting.RecvNotification && AppSetting.RecvNotification_Global)
                {
                    Log.i(TAG, "generate notification");
                    // Reached only when both toggles are true; if either is false, the values of
                    // both are logged instead.
                    NotificationUtils.sendNotificationNew(context, title, msgContent, did);
                }else{
                    Log.e(TAG, String.format("Notification ignored: %s, %s",
							  AppSetting.RecvNotification, AppSetting.RecvNotification_Global));
                }
            }
            else {
            	// TextUtils.isEmpty treats both null and "" as empty, so a missing extra lands
            	// here too.
            	Log.v(TAG, "skipped, content is broken");
            }
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        	// No notification is generated for this type or for send errors.
        	Log.v(TAG, "MESSAGE_TYPE_DELETED");
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        	Log.v(TAG, "MESSAGE_TYPE_SEND_ERROR");
        } else {
        	Log.v(TAG, "nonsupported message type: " + messageType);
        }
        
        //mark resultcode to inform receiving is processed successfully
        setResultCode(Activity.RESULT_OK);
    }
}
