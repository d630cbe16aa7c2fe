/*
 * Records a seek bar's sensitivity into the alerts activity only when the user lets go, so
 * positions passed during a drag are never stored.
 */
package com.arcsoft.lecam.amba.setting;

import android.widget.SeekBar;

class SensitivityBarListener implements SeekBar.OnSeekBarChangeListener {
	final CameraSettingAlertsActivity activity;
	
	SensitivityBarListener(CameraSettingAlertsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Bars are matched by id against the activity's fields, which initViews must have set.
		if (seekBar.getId() == activity.sb_motion.getId()) {
			activity.motionSensitive = seekBar.getProgress();
		}
		else if (seekBar.getId() == activity.sb_sound.getId()) {
			activity.soundSensitive = seekBar.getProgress();
		}
	}

}
