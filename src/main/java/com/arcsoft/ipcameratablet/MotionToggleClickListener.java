/*
 * Handles motion panel clicks: the toggle sends its new state to the device with a
 * SetMotionDetectTask, and the refresh view queries the current state again.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.SetMotionDetectTask;

class MotionToggleClickListener implements View.OnClickListener {
	final MotionDetectPanel owner;

	MotionToggleClickListener(MotionDetectPanel o) {
		owner = o;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.device_setting_tbtn_motion_detect) {


			// A ToggleButton has already flipped when onClick runs, so this is the requested
			// state.
			boolean enabled = owner.motionToggle.isChecked();
			MotionDetectDoneCallback callback = new MotionDetectDoneCallback(this,
					enabled);
			

			owner.showMessageRes(R.string.connecting_message);
			SetMotionDetectTask task = new SetMotionDetectTask(
					owner.context, P2pManager.getP2pWrapper(),
					owner.device.getLabel(), enabled);
			task.start(callback);
		} else if (view.getId() == R.id.ll_refresh) {
			// This queries only while the panel's detectEnabled flag is false.
			owner.loadMotionDetect();
		}
	}

}
