/*
 * Receives the device info from the plan check, stores its service id on the settings activity,
 * and posts a message so the handler refreshes the cloud row.
 */
package com.arcsoft.lecam.amba.setting;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask.CheckDvrPlanTaskCallback;

class CheckDvrPlanCallback implements CheckDvrPlanTaskCallback{
	final SetRecordToActivity activity;
	CheckDvrPlanCallback(SetRecordToActivity act){
		activity = act;
	}
	@Override
	public void onCompleted(DeviceInfo deviceInfo)
	{
		if(!activity.activityFinished){
			activity.cur_service_id = deviceInfo.iServiceID;
			// CHECK_DVR_COMPLETED
			activity.handler.sendEmptyMessage(2);
		}
	}
	
}
