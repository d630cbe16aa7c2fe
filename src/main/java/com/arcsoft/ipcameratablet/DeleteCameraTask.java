/*
 * Deletes a camera off the UI thread. It first removes the stored recording records for the
 * device, then either runs ClearAccountTask with unregistering as a fallback or unregisters
 * directly. Back on the UI thread it hides the progress circle. On success it broadcasts a delete
 * event and returns to MainActivity; on failure it shows a toast.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.lecam.amba.operation.ClearAccountTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class DeleteCameraTask extends AsyncTask<Void, Void, Boolean> {
    final CameraSettingsPage owner;
    final String deviceId;
    final boolean isClearAccount;
    final String deviceKey;

    DeleteCameraTask(CameraSettingsPage owner, String deviceId,
            boolean isClearAccount, String deviceKey) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.isClearAccount = isClearAccount;
        this.deviceKey = deviceKey;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Local records are removed first, whatever happens to the unregister steps after.
        RecordVideoDao.deleteByMac(owner.mActivity, deviceId);

        boolean success;
        // ClearAccountTask runs synchronously on this background thread and its mSucFlag decides
        // the result. A false flag falls back to PurchaseManager.unregisterDevice with deviceKey,
        // so one success is enough.
        if (isClearAccount) {
            ClearAccountTask task = new ClearAccountTask(null,
                    LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(),
                    deviceId);
            task.run();
            success = task.mSucFlag;
            if (!success) {
                success = PurchaseManager.unregisterDevice(deviceKey);
            }
        } else {
            success = PurchaseManager.unregisterDevice(deviceKey);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        owner.hideProgressCircleM();
        if (success) {
            // The broadcast carries the deleted deviceId and a true config result for receivers of
            // the delete action.
            Intent eventData = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
            eventData.putExtra("com.DXGTech.SeeingCloud.src", deviceId);
            eventData.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
            owner.mActivity.sendBroadcast(eventData);

            Intent intent = new Intent();
            intent.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
            intent.putExtra("com.DXGTech.SeeingCloud.src", deviceId);
            intent.putExtra("com.DXGTech.SeeingCloud.devicename", owner.camera.getCurrentName());
            // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // activities above it. The extras carry the deleted id and the camera's current name.
            intent.setClass(owner.mActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            owner.mActivity.startActivity(intent);

        } else {
            SystemUtils.showLongToast(owner.mActivity, owner.getString(Res.string.msg_21));
        }
    }
}
