/*
 * Confirms a camera deletion against the cloud before leaving the player. In the background it
 * loads the device list. It reports true when the did is absent or the list could not be loaded,
 * and false when the did is still listed. On the UI thread, a true result broadcasts a delete
 * notice, starts MainActivity with the removal details and finishes the activity, provided the
 * activity is not already exiting.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

class CloudDeviceCheckTask extends AsyncTask<Void, Void, Boolean> {
    final ActivityPeerListener parent;
    final String deviceId;

    CloudDeviceCheckTask(ActivityPeerListener activityPeerListener, String did) {
        parent = activityPeerListener;
        deviceId = did;
    }

    protected Boolean queryDeviceOnCloud(Void... params) {
        boolean deviceExist = true;
        // A null map is treated the same as the device being absent, so the player still exits.
        ConcurrentLinkedHashMap<String, DeviceInfo> map = PurchaseManager.getDeviceInfoList(true);
        if (map != null) {
            for (DeviceInfo deviceInfo : map.values()) {
                if (deviceId.equalsIgnoreCase(deviceInfo.sDid)) {
                    Log.i("Player1TabletActivity", String.format("target device still exist on cloud: %s, %s",
                            parent.activity.cameraSession.getCurrentName(), deviceId));
                    return false;
                }
            }
        } else {
            deviceExist = false;
        }
        return deviceExist;
    }

    protected void onCloudCheckDone(Boolean result) {
        Log.i("Player1TabletActivity", String.format("target device do not exist on cloud: %s, %s",
                parent.activity.cameraSession.getCurrentName(), deviceId));
        // unusedFlag stops a second exit, for example when another delete message or the error
        // dialog's exit listener also tries to finish the activity.
        if (result && !parent.activity.unusedFlag) {
            parent.activity.unusedFlag = true;
            Log.i("Player1TabletActivity", "remove camera by xmpp message: " + deviceId);
            Intent broadCast = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
            broadCast.putExtra("com.DXGTech.SeeingCloud.src", parent.activity.cameraSession.getLabel());
            broadCast.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
            parent.activity.sendBroadcast(broadCast);

            // The result intent carries the delete flag and the removed camera's src id and name
            // to MainActivity. The flag value is passed unchanged.
            Intent data = new Intent();
            data.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
            data.putExtra("com.DXGTech.SeeingCloud.src", parent.activity.cameraSession.getLabel());
            data.putExtra("com.DXGTech.SeeingCloud.devicename", parent.activity.cameraSession.getCurrentName());
            data.setClass(parent.activity, MainActivity.class);
            data.setFlags(71303168);
            parent.activity.startActivity(data);

            parent.activity.finish();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return queryDeviceOnCloud(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onCloudCheckDone(aBoolean);
    }
}
