/*
 * Edits the motion and sound alert settings passed in by the launching activity and hands them
 * back as its result. onCreate reads an on/off status and a sensitivity for each from intent
 * extras, and initViews mirrors them on switches, seek bars and panel visibility.
 * SwitchCheckedListener and SensitivityBarListener write user changes straight into the
 * package-visible fields. Leaving through the title or the back key calls setResultToParent, which
 * returns all four values.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.widget.SettingsSwitch;
import com.arcsoft.lecam.common.Res;

public class CameraSettingAlertsActivity extends EnsureForeActivity {
	
	View v_motion_controller;
	
	View v_sound_controller;
	
	SeekBar sb_motion;
	
	SeekBar sb_sound;
	
	private SettingsSwitch ss_motion;
	
	private SettingsSwitch ss_sound;
	
	/**
	 * 1 means on and any other value off; the switch listener writes back the same convention.
	 */
	int motionStatus;
	
	int soundStatus;
	
	int motionSensitive;
	
	int soundSensitive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.camera_setting_alerts);
		
		// Status defaults to 0 (off) and sensitivity to 50 when the extra is absent.
		motionStatus = getIntent().getIntExtra("com.DXGTech.SeeingCloud.AlertsMotionStatus", 0);
		motionSensitive = getIntent().getIntExtra("com.DXGTech.SeeingCloud.AlertsMotionSensitive", 50);
		soundStatus = getIntent().getIntExtra("com.DXGTech.SeeingCloud.AlertsSoundStatus", 0);
		soundSensitive = getIntent().getIntExtra("com.DXGTech.SeeingCloud.AlertsSoundSensitive", 50);
		
		initViews();
	}
	
	/**
	 * init UI views.
	 */
	private void initViews() {
		findViewById(Res.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultToParent();
				finish();
			}
		});
		
		ss_motion = (SettingsSwitch)findViewById(Res.id.alerts_ss_motion_switcher);
		// get status from the parent page.
		ss_motion.setChecked(motionStatus == 1);
		ss_motion.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		ss_sound = (SettingsSwitch)findViewById(Res.id.alerts_ss_sound_switcher);
		// get status from the parent page.
		ss_sound.setChecked(soundStatus == 1);
		ss_sound.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		sb_motion = (SeekBar)findViewById(Res.id.alerts_sb_motion_controller);
		sb_motion.setProgress(motionSensitive);
		sb_motion.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		sb_sound = (SeekBar)findViewById(Res.id.alerts_sb_sound_controller);
		sb_sound.setProgress(soundSensitive);
		sb_sound.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		
		// init visibility of the panels.
		v_motion_controller = findViewById(Res.id.alerts_ll_motion_controller);
		// Only status 1 shows the sensitivity panel.
		if (motionStatus == 1)
			v_motion_controller.setVisibility(View.VISIBLE);
		else
			v_motion_controller.setVisibility(View.GONE);
		
		v_sound_controller = findViewById(Res.id.alerts_ll_sound_controller);
		if (soundStatus == 1)
			v_sound_controller.setVisibility(View.VISIBLE);
		else
			v_sound_controller.setVisibility(View.GONE);
		
		// init visibility of the not available function panel.
		findViewById(Res.id.alerts_ll_motion_region_block).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Do nothing, don't bubble up the touch event.
			}
		});
		// The block is hidden; its click listener above only swallows taps so they do not reach
		// views beneath it.
		findViewById(Res.id.alerts_ll_motion_region_block).setVisibility(View.GONE);
	}
	
	/**
	 * Always reports RESULT_OK with all four values, changed or not; setResult must run before
	 * finish for the caller to receive them.
	 */
	final void setResultToParent() {
		Intent data = new Intent();
		data.setAction("com.DXGTech.SeeingCloud.ResultActionAlerts");
		data.putExtra("com.DXGTech.SeeingCloud.AlertsMotionStatus", motionStatus);
		data.putExtra("com.DXGTech.SeeingCloud.AlertsMotionSensitive", motionSensitive);
		data.putExtra("com.DXGTech.SeeingCloud.AlertsSoundStatus", soundStatus);
		data.putExtra("com.DXGTech.SeeingCloud.AlertsSoundSensitive", soundSensitive);
		setResult(Activity.RESULT_OK, data);
	}
	
	/**
	 * Listeners for the switcher.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new SwitchCheckedListener(this);

	/**
	 * Listeners for the seekBars.
	 */
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SensitivityBarListener(this);
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		// Back is handled on key up and consumed by returning true; other keys get the default
		// handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			bRet = super.onKeyUp(keyCode, event);
		} else {
			setResultToParent();
			finish();
			bRet = true;
		}
		
		return bRet;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
