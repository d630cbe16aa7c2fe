package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * The on/off switch of the settings screens: a Switch that reports changes through the usual
 * CompoundButton.OnCheckedChangeListener, but only changes made by the user or by a caller after
 * the listener was set, not the state restored while the screen is built.
 */
public class SettingsSwitch extends Switch {

	public SettingsSwitch(Context context) {
		super(context);
	}

	public SettingsSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingsSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setCheckedSilently(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		// setChecked reports to whichever listener is set at that moment, so clearing it first
		// keeps this change unheard. The given listener, which may be null, then replaces any
		// previous one.
		setOnCheckedChangeListener(null);
		setChecked(checked);
		setOnCheckedChangeListener(listener);
	}
}
