/*
 * Reacts when BottomBar.checkTalk or uncheckTalk changes the talk toggle. It reports the new state
 * through the callback's onSettingToggled when a callback is set, then shows or hides the talk
 * indicator on the top bar.
 */
package com.arcsoft.ipcameratablet;

import android.widget.CompoundButton;

class TalkCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final BottomBar bar;
	
	TalkCheckListener(BottomBar bar)
	{
		super();
		
		this.bar = bar;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if(null != bar.controller.listener)
				bar.controller.listener.onSettingToggled(true);
			bar.controller.topBar.showAudioTalk();
		} else {
			if (null != bar.controller.listener) 
				bar.controller.listener.onSettingToggled(false);
			bar.controller.topBar.hideAudioTalk();
		}
	}
}
