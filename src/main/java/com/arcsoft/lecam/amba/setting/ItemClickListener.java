/*
 * Handles clicks on the cloud row, the SD card row and the refresh row of the record-target
 * screen. Selecting an unchecked target shows a progress circle and starts a SetRecordDeviceTask,
 * whose callback later reports back through the activity's handler. Without a cloud plan, a cloud
 * click opens the plan screen and closes this one. Refresh restarts the record-target detection.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Intent;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.DVRPlanActivity;
import com.arcsoft.lecam.amba.setting.SetRecordDeviceTask.IOPSetRecordtoDectectCallback;

class ItemClickListener implements View.OnClickListener{
	final SetRecordToActivity activity;
	ItemClickListener(SetRecordToActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v){
		// Clicks are ignored once the screen is closing, so no task or new screen starts.
		if(activity.activityFinished)
			return;
		
		if (v.getId() == R.id.cloud_ll)
		{
			// Below 1 covers having no plan and also the -1000 sentinel while the plan check has
			// not yet answered.
			if(activity.cur_service_id < 1){
				Intent intent = new Intent();
				intent.setClass(activity, DVRPlanActivity.class);
				// The plan screen reads the camera's source id under this key, as the player
				// passes it.
				intent.putExtra("com.DXGTech.SeeingCloud.src", activity.cur_src_id);
				intent.putExtra("com.DXGTech.SeeingCloud.did", activity.cur_device_id);
				activity.startActivity(intent);
				// The flag is set before finish so that late callbacks and handler messages drop
				// their results.
				activity.activityFinished = true;
				activity.finish();
				return;
			}
			// Tapping an already checked target does nothing. Inside this branch the toggle is
			// unchecked, so bOpen is true and recordTo is ArcSoftCloud.
			if (!activity.tbtn_cloud.isChecked() && activity.tbtn_cloud.getVisibility()==View.VISIBLE)
			{
				boolean bOpen = activity.tbtn_cloud.isChecked() ? false : true;
				IOPSetRecordtoDectectCallback setRecordtoDectectCallback = new CloudRecordtoCallback(this, bOpen);

				String recordTo = bOpen ? "ArcSoftCloud" : "SDCard";
				activity.showProgressCircle(null,
						activity.getString(R.string.connecting_message));
				SetRecordDeviceTask opRecordDetect = new SetRecordDeviceTask(
						activity, P2pManager.getP2pWrapper(),
						activity.cur_src_id, recordTo, "0.0.0.0", 10,
						setRecordtoDectectCallback);
				opRecordDetect.start();
			}
			
		}
		else if (v.getId() == R.id.sdcard_ll)
		{
			// As with cloud, only an unchecked SD card item starts a change; bOpen is then true
			// and recordTo is SDCard.
			if (!activity.tbtn_sdcard.isChecked())
			{
				boolean bOpen = activity.tbtn_sdcard.isChecked() ? false : true;
				IOPSetRecordtoDectectCallback setRecordtoDectectCallback = new SdcardRecordtoCallback(this, bOpen);

				String recordTo = bOpen ? "SDCard" : "ArcSoftCloud";
				activity.showProgressCircle(null,
						activity.getString(R.string.connecting_message));
				SetRecordDeviceTask opRecordDetect = new SetRecordDeviceTask(
						activity, P2pManager.getP2pWrapper(),
						activity.cur_src_id, recordTo, "0.0.0.0", 10,
						setRecordtoDectectCallback);
				opRecordDetect.start();
			}
		}
		else if (v.getId() == R.id.ll_refresh)
		{
			activity.startGetRecordDetection();
		}
	}
}
