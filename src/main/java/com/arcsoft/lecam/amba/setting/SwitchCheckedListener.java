/*
 * Keeps each alert switch, its status field and its sensitivity panel in step.
 */
package com.arcsoft.lecam.amba.setting;

import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.lecam.common.Res;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CameraSettingAlertsActivity activity;
	
	SwitchCheckedListener(CameraSettingAlertsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch maps checked to status 1 with the panel shown and unchecked to 0 with it
		// hidden; turning motion off, for example, hides its slider yet leaves motionSensitive as
		// last set, so that value is still returned.
		if (buttonView.getId() == Res.id.alerts_ss_motion_switcher) {
			if (isChecked) {
				activity.v_motion_controller.setVisibility(View.VISIBLE);
				activity.motionStatus = 1;
			} else {
				activity.v_motion_controller.setVisibility(View.GONE);
				activity.motionStatus = 0;
			}
		} else if (buttonView.getId() == Res.id.alerts_ss_sound_switcher) {
			if (isChecked) {
				activity.v_sound_controller.setVisibility(View.VISIBLE);
				activity.soundStatus = 1;
			} else {
				activity.v_sound_controller.setVisibility(View.GONE);
				activity.soundStatus = 0;
			}
		}
	}

}
