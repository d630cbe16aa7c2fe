/*
 * Task that writes a camera list for the manager's user. doInBackground first gives each camera
 * its list position as its sort index and stamps every camera with the manager's timestamp. Only
 * then does it call CameraInfoHelper.updateCameras, followed by deleteExpiredCameraInfos with the
 * same user name and timestamp.
 */
package com.arcsoft.lecam.amba.database;

import com.arcsoft.lecam.amba.CameraInfoHelper;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class CameraInfoManager$1 extends AsyncTask<Void, Void, Void> {
	final List cameraInfos;
	final CameraInfoManager manager;

	CameraInfoManager$1(CameraInfoManager cameramanager, List list) {
		super();
		manager = cameramanager;
		cameraInfos = list;
	}

	protected Void doInBackground(Void... params) {
		// direct write
		for (int i = 0; i < cameraInfos.size(); i++) {
			CameraInfo cameraInfo = (CameraInfo)cameraInfos.get(i);
			// The entry with source id "AddNewDeviceSrcId" keeps its index, and the others still
			// take their list position, so its slot is skipped. For [A, placeholder, B], A gets 0
			// and B gets 2.
			if (!cameraInfo.getSrcId().equalsIgnoreCase("AddNewDeviceSrcId"))
				cameraInfo.setIndex(i);
			cameraInfo.setTimeStamp(manager.mTimeStamp);
		}

		CameraInfoHelper.updateCameras(manager.mContext.getContentResolver(),
		    new ArrayList(cameraInfos), manager.mUserName);
		CameraInfoHelper.deleteExpiredCameraInfos(
		    manager.mContext.getContentResolver(), manager.mUserName,
		    manager.mTimeStamp);
		return null;
	}
}
