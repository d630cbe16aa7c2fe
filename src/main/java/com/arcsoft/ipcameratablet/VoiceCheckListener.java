/*
 * Check listener shared by the mute and manual-record toggles, which picks its action by the
 * toggle's view id. Mute changes set the player volume to 0 or 1 and persist the choice, but only
 * while a player is bound. Checking record starts a recording with an elapsed-time updater and a
 * RecordListener, and unchecking stops it.
 */
package com.arcsoft.ipcameratablet;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.lecam.amba.utils.TimeZoneUtils;
import com.arcsoft.lecam.common.Res;

class VoiceCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final BottomBar bar;
	
	VoiceCheckListener(BottomBar bar)
	{
		super();
		
		this.bar = bar;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (buttonView.getId() == Res.id.player_tbl_tb_voice)
		{
			// Without a bound player the toggle flips, but neither the volume nor the saved
			// LivePreviewMute value changes.
			if (bar.controller.player != null)
			{
				SharedPreferences _sp = bar.controller.activity.getSharedPreferences("ArcIPCam", 0);
				if (isChecked)
				{
					if (bar.controller.player != null)
						bar.controller.player.setVolume(0f);
					
					// commit writes synchronously, and BottomBar reads this key at setup to
					// restore the toggle.
					_sp.edit().putBoolean("LivePreviewMute", true).commit();
				}
				else
				{
					if (bar.controller.player != null)
						bar.controller.player.setVolume(1f);
					
					_sp.edit().putBoolean("LivePreviewMute", false).commit();
				}
			}
		}
		else if (buttonView.getId() == Res.id.player_tbl_tb_record)
		{
			if (bar.controller.player != null)
			{
				if (isChecked)
				{
					final RecordListener recordListener = new RecordListener(this);
					
					// The time view is reset to the zero-time string and shown before recording
					// starts, so the updater counts up from zero.
					bar.controller.activity.recordingTimeView.setText(TimeZoneUtils.millisecondToTimeString(0, false));
					bar.controller.activity.recordingTimeView.setVisibility(View.VISIBLE);		
					ElapsedTimeUpdater timerUpdater = new ElapsedTimeUpdater(bar.controller,bar.controller.activity.recordingTimeView);
					bar.controller.player.startRecord2(timerUpdater,recordListener);
				}
				else
				{
					// Also reached when setControlsEnabled(false) unchecks the toggle while a
					// player is bound.
					bar.controller.player.stopRecording();
				}
			}
		}
    }
}
