/*
 * When the camera picker reports a different camera, this stores its id on the activity and shows
 * its nickname. It then tells the pager adapter to rebuild its pages, which read activity.macId.
 * Choosing the camera that is already shown does nothing.
 */
package com.arcsoft.ipcameratablet;

import android.widget.TextView;

import com.arcsoft.lecam.amba.IpCameraListDlg;
import com.arcsoft.lecam.common.Res;

class CameraChangeListener implements IpCameraListDlg.IPCameraListener {
	final RecordedVideosWithModeActivityEx activity;

	CameraChangeListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void notifyChangeIpcamera(String macId, String nickName) {
		if (!activity.macId.equals(macId)) {
			activity.macId = macId;

			TextView tvCameraName = (TextView) activity.findViewById(Res.id.camera_name);

			tvCameraName.setText(nickName);

			activity.pagerAdapter.notifyDataSetChanged();

		}
	}
}
