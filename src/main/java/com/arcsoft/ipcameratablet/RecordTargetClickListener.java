/*
 * Click handler for the record-target rows and the refresh row of RecordDetectPanel. Tapping an
 * unchecked target starts a SetRecordDeviceTask for that destination, with a callback that posts
 * the outcome to the panel's handler; tapping refresh reruns detection. Clicks from other views it
 * is attached to, such as the auto-switch toggle, match no branch and do nothing.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;
import com.arcsoft.lecam.common.Res;

class RecordTargetClickListener implements View.OnClickListener {
    final RecordDetectPanel owner;

    RecordTargetClickListener(RecordDetectPanel owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
		// The cast requires owner.device to be a CameraSettingsManager; a null DvrInfo skips the
		// service check below.
		DeviceInfo deviceInfo = ((CameraSettingsManager) owner.device).getDvrInfo();
		if (v.getId() == Res.id.cloud_ll) {
			// A service id below 1 shows a prompt instead of changing the target.
			if(deviceInfo!=null&&deviceInfo.iServiceID<1)
			{
				owner.showMessage("dvrplan");
				return;
			}
			// Acts only when cloud is not yet chosen and its toggle is visible, so recordToCloud
			// is always true here and the destination is the cloud.
			if (!owner.recordToCloudToggle.isChecked()
					&& owner.recordToCloudToggle.getVisibility() == View.VISIBLE) {
				boolean recordToCloud = !owner.recordToCloudToggle.isChecked();
				final IOPSetRecordtoDectectCallback callback = 
						 new CloudRecordSetCallback(this,recordToCloud);

				String destination = recordToCloud ? "ArcSoftCloud"
						: "SDCard";
				
				owner.showMessageRes(Res.string.connecting_message);
				SetRecordDeviceTask task = new SetRecordDeviceTask(owner.context,
						P2pManager.getP2pWrapper(), owner.device.getLabel(),
						destination, "0.0.0.0", 10, callback);
				task.start();
			}
		} else if (v.getId() == Res.id.sdcard_ll) {
			// A checked SD toggle is ignored; otherwise recordToSdcard is true and the destination
			// is the SD card.
			if (!owner.recordToSdcardToggle.isChecked()) {
				boolean recordToSdcard = !owner.recordToSdcardToggle.isChecked();
				IOPSetRecordtoDectectCallback callback = new SdcardRecordSetCallback(this,recordToSdcard);
				String destination = recordToSdcard ? "SDCard"
						: "ArcSoftCloud";
				owner.showMessageRes(Res.string.connecting_message);
				SetRecordDeviceTask task = new SetRecordDeviceTask(owner.context,
						P2pManager.getP2pWrapper(), owner.device.getLabel(),
						destination, "0.0.0.0", 10, callback);
				task.start();
			}
		} else if (v.getId() == Res.id.ll_refresh) {
			owner.startRecordDetect();
		}
	}
}
